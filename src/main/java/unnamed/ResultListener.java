package unnamed;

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
}
