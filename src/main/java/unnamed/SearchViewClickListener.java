package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;
import com.google.android.material.search.SearchView.TransitionState;

/**
 * action picks the behaviour: 0 clears the text before showing the keyboard when it shows
 * automatically, 1 shows the view, and any other value takes the default branch.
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
            searchView.clearText();
            if (searchView.isAutoShowKeyboard()) searchView.requestFocusAndShowKeyboard();
            break;
        }
        case 1: {
            searchView.show();
            break;
        }
        default: {
            TransitionState state = searchView.getCurrentTransitionState();
            // A view that is already hidden or hiding ignores the click; only other states call
            // hide().
            if (!state.equals(TransitionState.HIDDEN)) {
                if (state.equals(TransitionState.HIDING)) {
                    return;
                }
                searchView.hide();
            }
            return;
        }
      }
    }
}
