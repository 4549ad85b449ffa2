package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final LayoutListener listener;
    public final PopupOwner owner;

    public PopupDismissListener(PopupOwner popupOwner, LayoutListener layoutListener) {
        this.owner = popupOwner;
        this.listener = layoutListener;
    }

    /**
     * Stops the layout listener once the popup is gone, skipping the step when the anchor returns
     * no observer.
     */
    @Override
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.owner.anchorView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.listener);
        }
    }
}
