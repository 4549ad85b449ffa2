/*
 * Tells a drag from a tap on the bubble by whether the finger passes the touch slop. Down records
 * where the touch began, move shifts the bubble sideways once the touch counts as a drag, and up
 * or cancel either snaps the bubble or, for a tap, leaves floating mode. Every case returns true,
 * so the view keeps getting the touch's events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Touches on the floating mode's bubble (floatingRestoreButton): a drag moves it sideways and, on
 * release, NinjaKeyboard.snapFloatingBubble snaps it to the nearer side and saves that side
 * (floatingBubbleLeft); a tap leaves floating mode and brings the keyboard back.
 */
public final class NinjaTouchListener implements View.OnTouchListener {

    /** The keyboard whose bubble this is. */
    public final NinjaKeyboard keyboard;

    /** Screen x where the touch went down. */
    private float downRawX;

    /** The bubble's sideways offset when the touch went down. */
    private float startTranslationX;

    /** Set once the finger has moved past the touch slop: the touch is a drag, not a tap. */
    private boolean dragging;

    /** Keeps the keyboard. */
    public NinjaTouchListener(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen x is used because the view itself moves; a view-relative x would
                // shift under the finger while dragging.
                downRawX = event.getRawX();
                startTranslationX = view.getTranslationX();
                dragging = false;
                // Stops a snap animation still running, so it does not fight the new drag.
                view.animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                // With a slop of 24 px, a move of 10 px stays a possible tap and one of 30 px
                // starts the drag. Once set, dragging stays set until the touch ends.
                if (!dragging && Math.abs(dx) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset is relative to where the bubble was at touch-down, so the bubble
                    // tracks the finger with no jump.
                    view.setTranslationX(startTranslationX + dx);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    NinjaKeyboard.snapFloatingBubble(keyboard, view);
                } else {
                    // Fires the view's click handling and its accessibility event before floating
                    // mode is left.
                    view.performClick();
                    keyboard.setFloatingMode(false);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps, so the bubble never rests between the sides; a
                // cancelled tap does nothing.
                if (dragging) {
                    NinjaKeyboard.snapFloatingBubble(keyboard, view);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
