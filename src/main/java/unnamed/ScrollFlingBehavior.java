/*
 * Keeps the OverScroller of an app bar fling and supplies helpers for it: moving a header to an
 * absolute offset, finding the coordinator's scrolling child, and deciding from that child whether
 * the bar should look lifted. onFlingFinished is an empty hook that a subclass may override.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The fling state of an app bar's scroll behaviour (the shape of Material's AppBarLayout
 * behaviour): the scroller a fling runs on, moving the header with it, and what happens when the
 * fling ends.
 */
public class ScrollFlingBehavior {
    /** Scroller of the running fling; null when none has run. */
    public OverScroller scroller;

    /** Moves header so its top is at offset within parent. */
    public void setHeaderOffset(CoordinatorLayout parent, View header, int offset) {
        // offsetTopAndBottom moves by a delta, so the current top is subtracted: top 40 and offset
        // 10 move the header by -30, leaving it at 10, and a repeat call with the same offset
        // moves nothing.
        header.offsetTopAndBottom(offset - header.getTop());
    }

    /** Called once the fling of layout has stopped; nothing more to settle here. */
    public void onFlingFinished(CoordinatorLayout parent, AppBarLayout layout) {
    }

    /** The first child of parent that scrolls its content, or null. */
    public static View findFirstScrollingChild(CoordinatorLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // NestedScrollingChild covers views such as RecyclerView and NestedScrollView, while
            // AbsListView and ScrollView cover the framework lists and scroll views; the first
            // match in child order wins.
            if (child instanceof NestedScrollingChild || child instanceof AbsListView
                    || child instanceof ScrollView) {
                return child;
            }
        }
        return null;
    }

    /** Whether the app bar should look lifted: its scrolling sibling is scrolled away from the top. */
    public static boolean shouldLift(AppBarLayout layout, View scrollingChild) {
        // canScrollVertically(-1) is true while content can still scroll up, that is, while it is
        // not at its top; a null child never lifts.
        return scrollingChild != null && (scrollingChild.canScrollVertically(-1) || scrollingChild.getScrollY() > 0);
    }
}
