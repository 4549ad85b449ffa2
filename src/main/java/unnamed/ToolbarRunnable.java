package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * Mode 0 collapses the toolbar's expanded action view, if one is expanded; any other mode shows
 * the overflow menu instead.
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
        switch (this.mode) {
            case 0:
                // With no expanded item, the toolbar is left unchanged.
                this.toolbar.collapseActionView();
                return;
            default:
                this.toolbar.showOverflowMenu();
                return;
        }
    }
}
