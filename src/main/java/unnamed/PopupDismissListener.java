/*
 * Removes a global-layout listener from a spinner's view tree observer once the spinner's popup
 * window is dismissed, so the listener stops running after the popup closes.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatSpinner;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ViewTreeObserver.OnGlobalLayoutListener listener;
    public final AppCompatSpinner owner;

    public PopupDismissListener(AppCompatSpinner popupOwner, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.owner = popupOwner;
        this.listener = layoutListener;
    }

    @Override
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.owner.getViewTreeObserver();
        // A null observer is skipped.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.listener);
        }
    }
}
