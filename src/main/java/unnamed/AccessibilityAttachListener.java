/*
 * Ties an EndIconHost's touch-exploration listener to window attachment. On attach it registers
 * the host's callback with the host's AccessibilityManager, and on detach it unregisters it. Both
 * methods read the host's fields when they run, so the callback and manager must be set before
 * attach for registration to happen.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;

/**
 * Registers the {@link TouchExplorationStateChangeListener} when the view is attached to a window and
 * removes it again on detach.
 */
public final class AccessibilityAttachListener implements View.OnAttachStateChangeListener {
  public final EndIconHost view;

  public AccessibilityAttachListener(EndIconHost view) {
    this.view = view;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    EndIconHost target = view;
    AccessibilityManager am = target.accessibilityManager;
    if (target.touchExplorationCallback == null || am == null) {
      return;
    }
    // The host's own attachment is checked apart from the view passed in, and a detached host gets
    // no registration.
    if (!target.isAttachedToWindow()) {
      return;
    }
    TouchExplorationStateChangeListener callback = target.touchExplorationCallback;
    AccessibilityManagerCompat.addTouchExplorationStateChangeListener(am, callback);
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    EndIconHost target = view;
    TouchExplorationStateChangeListener callback = target.touchExplorationCallback;
    // Removal has no attach check, so it runs whenever both the callback and the manager are
    // present.
    if (callback != null) {
      AccessibilityManager am = target.accessibilityManager;
      if (am != null) {
        AccessibilityManagerCompat.removeTouchExplorationStateChangeListener(am, callback);
      }
    }
  }
}
