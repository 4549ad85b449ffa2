/*
 * A scroll listener for list views whose behavior depends on kind. Kind 0 dismisses the keyboard's
 * key preview popup on any scroll state change. Any other kind dismisses a PopupController's popup
 * when touch scrolling starts. onScroll does nothing for either kind.
 */
package unnamed;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import mm.technomation.aikeyboard.NinjaKeyboard;

public final class ScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void onScrollFirst(AbsListView view, int i, int i2, int i3) {
    }

    private final void onScrollLast(AbsListView view, int i, int i2, int i3) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int i) {
        switch (this.kind) {
            case 0:
                ContentHolder contentHolder = (ContentHolder) this.target;
                // Any state change, including a return to idle, dismisses a showing preview.
                if (((NinjaKeyboard) ((Context) contentHolder.primary)).keyPreviewPopup.isShowing()) {
                    ((NinjaKeyboard) ((Context) contentHolder.primary)).keyPreviewPopup.dismiss();
                    return;
                }
                return;
            default:
                PopupController popupController = (PopupController) this.target;
                DismissTask dismissTask = popupController.dismissTask;
                PopupWindow popupWindow = popupController.window;
                // touch scrolling while the popup still has focus-capable content
                if (i != 1 || popupWindow.getInputMethodMode() == 2 || popupWindow.getContentView() == null) {
                    return;
                }
                // The pending dismiss is removed before it is run directly, so it runs once now
                // instead of again later.
                popupController.handler.removeCallbacks(dismissTask);
                dismissTask.run();
                return;
        }
    }
}
