package unnamed;

import android.view.View;

/**
 * Long-click listener for several buttons; kind picks the button. Kind 0 is the handwriting
 * panel's backspace: holding it deletes repeatedly until the finger lifts.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                HandwritingKeyboardView panel = (HandwritingKeyboardView) target;
                panel.handler.removeCallbacks(panel.deferredRunner);
                panel.handler.post(panel.deferredRunner);
                return true;
            }
            default:
                return false;
        }
    }
}
