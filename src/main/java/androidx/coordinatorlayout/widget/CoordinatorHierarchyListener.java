package androidx.coordinatorlayout.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup.OnHierarchyChangeListener for CoordinatorLayout that forwards child added and
 * removed events to the listener registered on the layout, if any.
 */
public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener
{
    public final CoordinatorLayout layout;

    public CoordinatorHierarchyListener(CoordinatorLayout target)
    {
        layout = target;
    }

    @Override
    public void onChildViewRemoved(View parent, View child)
    {
        // Runs onChildViewsChanged(EVENT_VIEW_REMOVED) only on removal and before the registered listener hears of it. Additions skip
        // this step.
        layout.onChildViewsChanged(CoordinatorLayout.EVENT_VIEW_REMOVED);
        // mOnHierarchyChangeListener is optional. When it is null, the event is handled here and not forwarded.
        if (layout.mOnHierarchyChangeListener != null)
            layout.mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
    }

    @Override
    public void onChildViewAdded(View parent, View child)
    {
        if (layout.mOnHierarchyChangeListener != null)
            layout.mOnHierarchyChangeListener.onChildViewAdded(parent, child);
    }
}
