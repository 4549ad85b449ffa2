/*
 * Runnable that delivers a recogniser's ready or done callback. run looks up the current listener
 * on whichever recogniser class it holds, then calls onReady for kind 1 or onDone otherwise. A
 * recogniser that is not an AsrRecognizer is cast to ScribeAsrSession.
 */
package unnamed;

/**
 * Tells a recogniser's current listener, on the main thread, that the recogniser is ready for
 * audio (kind 1) or has reported everything of the last utterance (kind 0). A recogniser stopped in
 * the meantime has no listener, and nothing is told.
 */
public final class ListenerNotification implements Runnable {

    /** The recogniser whose listener is told. */
    public final Recognizer recognizer;

    /** 0 done, 1 ready. */
    public final int kind;

    /** A notification of this kind for the recogniser's listener. */
    public ListenerNotification(Recognizer recognizer, int kind) {
        this.recognizer = recognizer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The listener is read now, not when posted, so a recogniser stopped since tells nobody.
        ResultListener listener = recognizer instanceof AsrRecognizer
                ? ((AsrRecognizer) recognizer).callback : ((ScribeAsrSession) recognizer).listener;
        // Returning here drops the notification without error.
        if (listener == null) return;
        // Only 1 means ready; 0 and any other value fall through to onDone.
        if (kind == 1) {
            listener.onReady();
        } else {
            listener.onDone();
        }
    }
}
