/*
 * Supplies ViewPager pages built on demand: each page is a RecyclerView grid with its own
 * EmojiPageAdapter, fed from the recent table for position 0 and from dictionary group position -
 * 1 otherwise. Live adapters are tracked in pageAdapters, added when a page is built and removed
 * when the pager destroys it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.sqlite.EmojiSQLiteHelper;

/**
 * Pages of the emoji panel: page 0 holds the recent emoji, then one page per EmojiDictionary
 * group. Each page is a grid of eight emoji per row whose adapter is kept in pageAdapters, so a
 * theme change can rebind every visible cell.
 */
public final class EmojiPagerAdapter extends PagerAdapter {

    /** Emoji cells per grid row. */
    public static final int COLUMNS = 8;

    /** Context the pages are built with. */
    public final Context context;

    /** The keyboard the emoji go to, or null outside the keyboard service. */
    public final NinjaKeyboard keyboard;

    /** The emoji data of the category pages. */
    public final EmojiDictionary dictionary;

    /** Adapters of the pages that currently exist. */
    public final ArrayList<EmojiPageAdapter> pageAdapters = new ArrayList<>();

    /** Builds the pages over the shared EmojiDictionary. */
    public EmojiPagerAdapter(Context context) {
        this.context = context;
        this.keyboard = context instanceof NinjaKeyboard ? (NinjaKeyboard) context : null;
        this.dictionary = EmojiDictionary.getInstance(context);
    }

    /** The recent page plus one page per group. */
    @Override
    public int getCount() {
        // data always has at least one row, so there are at least two pages.
        return 1 + dictionary.data.length;
    }

    /** Tab titles: a clock for the recent page, else the group's first emoji. */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return "\uD83D\uDD58";
        // Pager positions are one ahead of dictionary rows, because page 0 is the recent page.
        String[] group = dictionary.data[position - 1];
        // An empty group falls back to its name for the title.
        return group.length > 0 ? EmojiDictionary.emojiPart(group[0]) : dictionary.groupNames[position - 1];
    }

    /** Builds the grid of one page and adds it to the pager. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView grid = new RecyclerView(container.getContext());
        grid.setLayoutManager(new GridLayoutManager(container.getContext(), COLUMNS));
        // The recent page is read from the database each time it is built, so it includes emoji
        // used since the last build.
        EmojiPageAdapter adapter = new EmojiPageAdapter(this,
                position == 0 ? loadRecent() : dictionary.emojiOf(position - 1));
        grid.setAdapter(adapter);
        // The tag links the page view to its adapter, so destroyItem can remove the right one.
        grid.setTag(adapter);
        pageAdapters.add(adapter);
        container.addView(grid);
        return grid;
    }

    /** Removes a page and forgets its adapter. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        // remove(Object) matches by equality, which here means the same adapter instance.
        pageAdapters.remove(page.getTag());
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the grid view itself.
        return view == object;
    }

    /** The recent emoji from the recent table; an unreadable store gives an empty page. */
    public final ArrayList<String> loadRecent() {
        ArrayList<String> list = new ArrayList<>();
        try {
            EmojiDao dao = new EmojiDao(context, 17);
            // The readable database is opened here and closed after the rows are read.
            dao.database = ((EmojiSQLiteHelper) dao.helper).getReadableDatabase();
            for (EmojiEntry entry : dao.getAll()) {
                // Keeps the first occurrence of each text, so getAll's order, most used first, is
                // kept.
                if (!list.contains(entry.text)) list.add(entry.text);
            }
            dao.helper.close();
        } catch (Exception e) {
            // The page stays empty.
        }
        return list;
    }
}
