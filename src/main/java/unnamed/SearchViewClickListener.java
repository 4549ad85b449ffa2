package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

/**
 * action picks the behaviour: 0 clears the text before calling i(), 1 calls k(), and any other
 * value takes the default branch.
 */
public final class SearchViewClickListener implements View.OnClickListener {
    public final int action;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int action) {
        this.searchView = searchView;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
      switch (action) {
        case 0: {
            searchView.t.setText("");
            searchView.i();
            break;
        }
        case 1: {
            int i = SearchView.N;
            searchView.k();
            break;
        }
        default: {
            int i = SearchView.N;
            TransitionState state = searchView.L;
            // A view that is already hidden or hiding ignores the click; only other states call
            // y.j().
            if (!state.equals(TransitionState.HIDDEN)) {
                if (state.equals(TransitionState.HIDING)) {
                    return;
                }
                searchView.y.j();
            }
            return;
        }
      }
    }
}
