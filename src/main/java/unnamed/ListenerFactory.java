/*
 * Gives one object two roles: as a Consumer, handle discards whatever provider it receives; as a
 * window-insets listener, onApplyWindowInsets copies the navigation bar's bottom inset into the
 * view's bottom padding.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The empty handler a DeferredProvider starts with: it ignores the provider it is given. Kind 6 is
 * the keyboard's window insets listener instead.
 */
public final class ListenerFactory implements Consumer, OnApplyWindowInsetsListener {

    /** Kind kept from the merged class; it does not change the behaviour. */
    public final int kind;

    /** Makes the empty handler. */
    public ListenerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(Provider provider) {
    }

    /**
     * Kind 6, set on the keyboard's root view: the navigation bar's height becomes the view's
     * bottom padding, so the keys stay above the bar when the input window reaches the screen edge.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // Left, top and right padding are read back and kept, so only the bottom changes; with no
        // navigation bar the inset is 0 and the bottom padding becomes 0.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        // Returning the insets unconsumed lets them keep travelling to the view's children.
        return insets;
    }
}
