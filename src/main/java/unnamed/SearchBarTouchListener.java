package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.search.SearchBar;

public final class SearchBarTouchListener implements View.OnAttachStateChangeListener {
  public final SearchBar searchBar;

  public SearchBarTouchListener(SearchBar searchBar) {
    this.searchBar = searchBar;
  }

  @Override
  public void onViewAttachedToWindow(View view) {
    SearchBar searchBar = this.searchBar;
    AccessibilityManager manager = searchBar.u0;
    manager.addTouchExplorationStateChangeListener(new TouchExplorationListener(searchBar.v0));
  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    SearchBar searchBar = this.searchBar;
    AccessibilityManager manager = searchBar.u0;
    // A fresh wrapper is passed here, so it removes the one added on attach only if
    // TouchExplorationListener's equals treats the two wrappers as equal.
    manager.removeTouchExplorationStateChangeListener(new TouchExplorationListener(searchBar.v0));
  }
}
