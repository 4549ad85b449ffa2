/*
 * Adapts window insets for a search view. onApplyInsets passes the insets to SearchView.e and
 * returns them. applyPadding pads the view in field q with the system window side insets plus the
 * stored relative padding.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewInsetsListener implements InsetsListener, PaddingInsetsListener {

    public final SearchView searchView;

    public SearchViewInsetsListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public InsetsCompat onApplyInsets(View view, InsetsCompat insets) {
        SearchView.e(searchView, insets);
        return insets;
    }

    @Override
    public InsetsCompat applyPadding(View view, InsetsCompat insets, RelativePadding padding) {
        View bar = searchView.q;
        boolean rtl = ViewDirectionUtils.isLayoutRtl(bar);
        // start/end padding swap sides in right-to-left layouts
        int left = rtl ? padding.end : padding.start;
        int right = rtl ? padding.start : padding.end;

        // Only the left and right sides add insets. For example, a left inset of 24 with start
        // padding 16 in left-to-right gives a left padding of 40.
        bar.setPadding(
            insets.getSystemWindowInsetLeft() + left,
            padding.top,
            insets.getSystemWindowInsetRight() + right,
            padding.bottom
        );

        return insets;
    }
}
