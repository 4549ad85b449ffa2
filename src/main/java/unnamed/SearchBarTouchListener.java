package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;

import com.google.android.material.search.SearchBar;

public final class SearchBarTouchListener implements View.OnAttachStateChangeListener {
  public final SearchBar searchBar;
  /** As the bar's own: it stays focusable in touch mode while touch exploration is on. */
  public final TouchExplorationStateChangeListener listener;

  public SearchBarTouchListener(SearchBar searchBar) {
    this.searchBar = searchBar;
    this.listener = searchBar::setFocusableInTouchMode;
  }

  @Override
  public void onViewAttachedToWindow(View view) {
    SearchBar searchBar = this.searchBar;
    AccessibilityManager manager = (AccessibilityManager) searchBar.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    AccessibilityManagerCompat.addTouchExplorationStateChangeListener(manager, listener);
  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    SearchBar searchBar = this.searchBar;
    AccessibilityManager manager = (AccessibilityManager) searchBar.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    // The compat wrapper compares the listeners it wraps, so this removes the one added on attach.
    AccessibilityManagerCompat.removeTouchExplorationStateChangeListener(manager, listener);
  }
}
