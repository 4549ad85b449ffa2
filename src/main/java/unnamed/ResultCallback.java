/*
 * Carries a recognition result back as a Runnable; run() compares the id captured when the run was
 * queued with the view's current generation, and passes the candidates on only when they still
 * match.
 */
package unnamed;

import java.util.ArrayList;

import mm.technomation.view.HandwritingInputView;

/**
 * Posted to the main thread by a recognition run. Kind 1 hands the candidate list to the view's
 * listener, unless a newer request or a clear() has moved the view's generation on since the run
 * was queued.
 */
public final class ResultCallback implements Runnable {
    public final int requestId;
    public final int kind;
    public final Object target;
    public final ArrayList result;

    /** Keeps the request id the run was queued with, the kind, the view and the candidates. */
    public ResultCallback(int requestId, int kind, Object target, ArrayList result) {
        this.requestId = requestId;
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public void run() {
        // Kinds other than 1 do nothing when run.
        if (kind == 1) {
            // target must be a HandwritingInputView whose recognitionListener is a
            // HandwritingKeyboardView, or the casts throw ClassCastException.
            HandwritingInputView view = (HandwritingInputView) target;
            // A stale result would bring back candidates for ink that is gone.
            if (requestId != view.generation) return;
            ((HandwritingKeyboardView) view.recognitionListener).setCandidates(result);
        }
    }
}
