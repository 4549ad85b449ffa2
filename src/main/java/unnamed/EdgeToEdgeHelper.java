/*
 * Adds the system-bar and cutout insets, and optionally the keyboard insets, to a view's padding
 * through an insets listener.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a screen's content clear of the status bar, the navigation bar and display cutouts when
 * the window draws behind them: their insets are added to the view's own padding, and updated
 * whenever the insets change.
 */
public final class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {
    }

    /**
     * Pads view by the system-bar insets on top of the padding it has now. With withKeyboard the
     * bottom padding also grows by the on-screen keyboard, so a scrolling form can still reach
     * its lowest field while typing. A null view (a layout without it) is skipped.
     */
    public static void apply(View view, boolean withKeyboard) {
        if (view == null) return;
        // The starting padding is captured once, so each inset change is computed from it instead
        // of stacking; a top padding of 8 with a 24-pixel status bar gives 32 every time.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        final int types = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
                | (withKeyboard ? WindowInsetsCompat.Type.ime() : 0);
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(types);
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // Asks for an insets pass now, so the padding is applied without waiting for the next
        // change.
        ViewCompat.requestApplyInsets(view);
    }
}
