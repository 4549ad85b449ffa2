/*
 * Listens to page changes of the emoji pager and, for kind 0, records the newly selected page in
 * the panel's preferences.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import mm.technomation.view.EmojiKeyboardView;

/**
 * Page listener of the emoji pager. Kind 0 saves the selected page in the preference
 * "lastPagerPosition", which EmojiKeyboardView restores the next time the panel opens.
 */
public final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

    /** The listener's job; 0 saves the page. */
    public final int kind;

    /** The emoji panel whose page is saved. */
    public final EmojiKeyboardView view;

    /** Keeps the job and the panel. */
    public EmojiPageChangeListener(int kind, EmojiKeyboardView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** Stores the page that became selected. */
    @Override
    public void onPageSelected(int position) {
        // Any other kind ignores selections; the scroll callbacks do nothing for every kind.
        if (kind == 0) {
            // Called on every selection, swipes included, so the stored value is the latest page
            // selected.
            view.preferences.put("lastPagerPosition", position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
