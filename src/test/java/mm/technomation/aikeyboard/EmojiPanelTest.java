/*
 * Checks the emoji panel and emoji search by driving the keyboard's own views. Buttons and tabs
 * are pressed through AppHarness clicks and taps. Emoji cells are found by their text in the
 * pager's page grids. Search words are typed by touching keys at their drawn centres on the
 * keyboard sensor. Reopening the panel builds a new pager, so tests fetch it again from
 * emojiKeyboardView. The recent list that searchEmoji("") returns is the same one that page 0 of
 * the pager shows.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import mm.technomation.view.EmojiSearchView;
import unnamed.EmojiPageAdapter;
import unnamed.KeyDefinition;
import unnamed.ViewIds2;

/**
 * The emoji panel and emoji search, driven as a person does: the emoji button, the
 * category tabs, taps on emoji, the delete key, the search field and the keys typing into it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    /**
     * The panel opens on tabs of emoji; a tapped 😀 is committed and then leads the recent page;
     * delete removes it; "smile" finds the smiling faces, a tapped one is committed, and a word
     * with no match shows the empty status.
     */
    @Test
    public void emojiPanelJob() throws Exception {
        AppHarness.Keyboard kb = start();
        View emojiButton = kb.inputView.findViewById(ViewIds2.emojiButton);
        AppHarness.click(kb, emojiButton);
        View panel = kb.service.emojiKeyboardView.getView();
        ViewPager pager = panel.findViewById(ViewIds2.emojiKeyboard);
        // The tab strip's first child holds one tab per pager page, which the count check relies
        // on.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) panel.findViewById(ViewIds2.emojiCategorytab)).getChildAt(0);
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
        // Tab 1 selects page 1, the first emoji group; page 0 is the recent page.
        AppHarness.tap(kb, tabs.getChildAt(1));
        AppHarness.tap(kb, cell(page(pager, 1), "😀"));
        assertEquals("😀", kb.editor.getText().toString());

        // Opened again, the panel shows the page left last, and 😀 leads the recent page.
        AppHarness.click(kb, emojiButton);
        AppHarness.click(kb, emojiButton);
        // Looked up again because the two clicks above closed and reopened the panel, which builds
        // a new pager.
        pager = kb.service.emojiKeyboardView.getView().findViewById(ViewIds2.emojiKeyboard);
        assertEquals(1, pager.getCurrentItem());
        // Page 0 lists recents, so its first cell is the most recently used emoji.
        assertEquals("😀", ((TextView) page(pager, 0).getChildAt(0)).getText().toString());
        // 😀 is one code point stored as two UTF-16 chars; the panel's delete removes both, leaving
        // the editor empty.
        AppHarness.click(kb, kb.service.emojiKeyboardView.getView().findViewById(ViewIds2.deleteButton));
        assertEquals("", kb.editor.getText().toString());

        // The search field takes the keys; the results follow what they type.
        AppHarness.tap(kb, kb.service.gifSearchInput);
        type(kb, "smile");
        // The field capitalises the first letter, so typed "smile" reads back as "Smile".
        assertEquals("Smile", kb.service.gifSearchInput.getText().toString());
        // While typing, results show in emojiSearchAlt; after Enter, as in recentsAndSearch, they
        // show in emojiSearchView.
        EmojiSearchView results = kb.service.emojiSearchAlt;
        assertTrue(results.resultsAdapter.items.containsAll(Arrays.asList("😀", "😊", "🥰", "😎")));
        AppHarness.tap(kb, cell(results.resultsRecycler, "😊"));
        assertEquals("😊", kb.editor.getText().toString());
        // One more key turns the query into a word with no match, which empties the results and
        // shows the status text.
        type(kb, "q");
        assertEquals(0, kb.service.emojiSearchAlt.resultsAdapter.getItemCount());
        assertEquals(View.VISIBLE, kb.service.emojiSearchAlt.statusText.getVisibility());
    }

    /**
     * An empty query lists the first group until emoji were used, then the recent emoji, newest
     * first, an emoji used again staying in and moving to the front (the recent page shows the
     * same); a Myanmar word with no match of its own finds the emoji of its last syllable; Enter
     * shows the results in the full panel, where a tap commits.
     */
    @Test
    public void recentsAndSearch() throws Exception {
        AppHarness.Keyboard kb = start();
        ArrayList<?> defaults = kb.service.searchEmoji("");
        // With no emoji used yet, the empty query gives 16 emoji from the first group, starting
        // with 😀.
        assertEquals(16, defaults.size());
        assertEquals("😀", defaults.get(0));

        View emojiButton = kb.inputView.findViewById(ViewIds2.emojiButton);
        AppHarness.click(kb, emojiButton);
        ViewPager pager = kb.service.emojiKeyboardView.getView().findViewById(ViewIds2.emojiKeyboard);
        AppHarness.tap(kb, cell(page(pager, 1), "😀"));
        AppHarness.tap(kb, cell(page(pager, 1), "😂"));
        // 😀 used a second time is not duplicated; it moves ahead of 😂, so recents stay [😀, 😂].
        AppHarness.tap(kb, cell(page(pager, 1), "😀"));
        assertEquals(Arrays.asList("😀", "😂"), kb.service.searchEmoji(""));
        AppHarness.click(kb, emojiButton);
        AppHarness.click(kb, emojiButton);
        pager = kb.service.emojiKeyboardView.getView().findViewById(ViewIds2.emojiKeyboard);
        // The reopened pager shows page 1, the page left last, so it is moved to page 0 without
        // animation and settled before the page's adapter is read.
        pager.setCurrentItem(0, false);
        AppHarness.settle(kb);
        assertEquals(Arrays.asList("😀", "😂"), ((EmojiPageAdapter) page(pager, 0).getAdapter()).items);

        assertTrue(kb.service.searchEmoji("အရမ်းပြုံး").contains("😀"));

        AppHarness.tap(kb, kb.service.gifSearchInput);
        type(kb, "cat");
        // The key with code "10" acts as Enter here, and it moves the results into the full panel.
        key(kb, "10");
        EmojiSearchView results = kb.service.emojiSearchView;
        assertEquals(Arrays.asList("🐱"), results.resultsAdapter.items);
        AppHarness.tap(kb, results.resultsRecycler.getChildAt(0));
        // The editor keeps the three emoji tapped earlier and gains 🐱 from the full panel.
        assertEquals("😀😂😀🐱", kb.editor.getText().toString());
    }

    /** Signs in, starts the keyboard on a focused editor and shows it in its window. */
    private static AppHarness.Keyboard start() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        AppHarness.bindServiceInflater(kb);
        AppHarness.showWindow(kb);
        AppHarness.focusEditor(kb);
        return kb;
    }

    /** The grid of the pager's page at the position. */
    private static RecyclerView page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager stores each page's position in its LayoutParams field "position", read by
            // reflection; the children need not be in position order.
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return (RecyclerView) child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The cell of the grid that shows the emoji. */
    private static View cell(RecyclerView grid, String emoji) {
        // Only laid-out children are searched, so the emoji must be on screen in the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(emoji)) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell " + emoji);
    }

    /** Types the text on the keys. */
    private static void type(AppHarness.Keyboard kb, String text) {
        for (char c : text.toCharArray()) key(kb, String.valueOf(c));
    }

    /** Taps the key with the label or code where it is drawn. */
    private static void key(AppHarness.Keyboard kb, String labelOrCode) {
        // Keys are matched by label, or by code for keys such as Enter, and touched at their
        // shape's centre on the sensor view that takes all key touches.
        for (Object o : kb.service.keys) {
            KeyDefinition key = (KeyDefinition) o;
            if (key.label.equals(labelOrCode) || key.code.equals(labelOrCode)) {
                View sensor = kb.inputView.findViewById(ViewIds2.keyboardSensor);
                AppHarness.touch(kb, sensor, key.shape.center.x, key.shape.center.y);
                return;
            }
        }
        throw new AssertionError("no key " + labelOrCode);
    }
}
