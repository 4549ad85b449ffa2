package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
        // Runs t(2) only on removal and before the registered listener hears of it. Additions skip
        // this step.
        layout.t(2);
        // A is optional. When it is null, the event is handled here and not forwarded.
        if (layout.A != null)
            layout.A.onChildViewRemoved(parent, child);
    }

    @Override
    public void onChildViewAdded(View parent, View child)
    {
        if (layout.A != null)
            layout.A.onChildViewAdded(parent, child);
    }
}
