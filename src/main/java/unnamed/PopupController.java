package unnamed;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * State of a drop-down list popup shared with its touch and scroll listeners (appcompat's
 * ListPopupWindow): the popup window, the handler its delayed work is posted on and the queued
 * task that dismisses it.
 */
public final class PopupController {
    /** The popup shown. */
    public PopupWindow window;
    /** Handler the dismissal is posted on. */
    public Handler handler;
    /** The dismissal that a held touch or a scroll runs. */
    public DismissTask dismissTask;
}
