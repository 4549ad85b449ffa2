/*
 * Closes the popup held by a PopupController: run reads its window and dismisses it only while it
 * is showing, so a repeated run or a missing window does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

/** Closes a list popup ({@link PopupController}) when it is posted or run directly. */
public final class DismissTask implements Runnable {
    /** The popup's state. */
    public final PopupController controller;

    public DismissTask(PopupController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        PopupWindow window = controller.window;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
