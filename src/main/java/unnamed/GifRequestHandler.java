package unnamed;

import android.view.inputmethod.InputConnection;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Runnables the keyboard keeps for its timed key jobs, chosen by kind: 0 commitTask, 1
 * repeatKeyTask, 2 doubleTapTask, 3 longPressTask, 4 idleTask. Only commitTask is ever posted (by
 * onStartInputView while a touch is pending): it commits the text the keyboard held back. The
 * other kinds are created with the keyboard but posted by no code, so they do nothing.
 */
public final class GifRequestHandler implements Runnable {

    /** The keyboard the job works on. */
    public final NinjaKeyboard keyboard;

    /** Which job: 0 commit, 1 repeat key, 2 double tap, 3 long press, 4 idle. */
    public final int kind;

    /** Keeps the keyboard and the job. */
    public GifRequestHandler(NinjaKeyboard keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) return;
        NinjaKeyboard kb = keyboard;
        kb.hasPendingTouch = false;
        String text = kb.pendingText;
        if (text == null || text.isEmpty()) return;
        InputConnection connection = kb.getCurrentInputConnection();
        if (connection != null) {
            connection.commitText(text, 1);
            kb.pendingText = null;
        }
    }
}
