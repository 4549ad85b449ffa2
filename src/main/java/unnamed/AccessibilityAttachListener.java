package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

/**
 * Registers the {@link TouchExplorationListener} when the view is attached to a window and
 * removes it again on detach.
 */
public final class AccessibilityAttachListener implements View.OnAttachStateChangeListener {
  public final AccessibleView view;

  public AccessibilityAttachListener(AccessibleView view) {
    this.view = view;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    AccessibleView target = view;
    AccessibilityManager am = target.accessibilityManager;
    // Without both a callback and a manager there is nothing to register.
    if (target.touchExplorationCallback == null || am == null) {
      return;
    }
    Method method = ReflectionCache.cachedMethod;
    // The listener is added only if the view still reports being attached.
    if (!target.isAttachedToWindow()) {
      return;
    }
    TouchExplorationCallback callback = target.touchExplorationCallback;
    am.addTouchExplorationStateChangeListener(new TouchExplorationListener(callback));
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    AccessibleView target = view;
    TouchExplorationCallback callback = target.touchExplorationCallback;
    // As on attach, nothing is removed unless both a callback and a manager exist.
    if (callback != null) {
      AccessibilityManager am = target.accessibilityManager;
      if (am != null) {
        am.removeTouchExplorationStateChangeListener(new TouchExplorationListener(callback));
      }
    }
  }
}
