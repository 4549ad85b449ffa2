package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * Mode 0 collapses the toolbar's expanded action view, if one is expanded; any other mode calls
 * n() instead.
 */
public final class ToolbarRunnable implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int i) {
        this.mode = i;
        this.toolbar = toolbar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MenuItem menuItem = null;
        switch (this.mode) {
            case 0:
                ExpandState expandState = this.toolbar.W;
                if (expandState != null) {
                    menuItem = expandState.expandedItem;
                }
                // With no state or no expanded item, the toolbar is left unchanged.
                if (menuItem != null) {
                    menuItem.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.n();
                return;
        }
    }
}
