/*
 * Ties a role number to the view its results go to; the shown methods serve kind 11, starting
 * capture when the recogniser becomes ready and returning the panel to idle when it is done.
 */
package unnamed;

import mm.technomation.view.VoiceKeyboardView;

/**
 * A result callback bound to a view, its role chosen by kind: kind 6 receives the stickers of a
 * pack for a StickerKeyboardView (read by StickerResponseHandler), kind 11 serves the voice
 * keyboard's recogniser.
 */
public final class ResultListener {

    /** The listener's role. */
    public final int kind;

    /** The view the results are for. */
    public final Object target;

    /** Keeps the role and the view. */
    public ResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 11: the recogniser is ready. A push-to-talk still waiting for it ("Preparing…", state
     * LISTENING with no capture yet) opens the microphone now.
     */
    public void onReady() {
        // Meant for kind 11 only: target is cast to VoiceKeyboardView, so any other view throws
        // ClassCastException.
        VoiceKeyboardView view = (VoiceKeyboardView) target;
        // listening keeps a second ready report, arriving after capture has started, from opening
        // the microphone again.
        if (view.state == 2 && !view.listening) {
            view.startRecognition();
        }
    }

    /**
     * Kind 11: the recogniser has reported all text of the utterance, so a panel still showing
     * "Processing…" goes back to idle.
     */
    public void onDone() {
        VoiceKeyboardView view = (VoiceKeyboardView) target;
        // Cleared in every state, since a stop request still pending no longer applies once all
        // text is in.
        view.stopPending = false;
        if (view.state == 3) {
            view.state = 0;
            // The panel is redrawn only when the state actually changed.
            view.refreshUi();
        }
    }
}
