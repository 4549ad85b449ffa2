/*
 * Holds a bottom app bar and an alignment value. When asked to position a floating action button,
 * it sets the button's horizontal translation from the bar and then passes the button a new
 * FabShownCallback.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarFabCallback extends FabVisibilityCallback {
    public final BottomAppBar bottomAppBar;
    public final int alignment;

    @Override
    public final void positionFab(final FloatingActionButton floatingActionButton) {
        // The offset is read from the bar for the stored alignment on each call, so it reflects
        // the bar's state at that moment.
        floatingActionButton.setTranslationX(this.bottomAppBar.E(this.alignment));
        final FabShownCallback shownCallback = new FabShownCallback();
        floatingActionButton.l(shownCallback, true);
    }

    public BottomAppBarFabCallback(final BottomAppBar bottomAppBar, final int n) {
        this.bottomAppBar = bottomAppBar;
        this.alignment = n;
    }
}
