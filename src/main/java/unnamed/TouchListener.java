package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for buttons that act while held; kind picks the button. Kind 2 is the
 * handwriting panel's backspace: lifting the finger stops the repeated delete that a long press
 * started.
 */
public final class TouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Never consumes the event, so the button's own click and long click still run. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 2: {
                HandwritingKeyboardView panel = (HandwritingKeyboardView) target;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    panel.handler.removeCallbacks(panel.deferredRunner);
                }
                return false;
            }
            default:
                return false;
        }
    }
}
