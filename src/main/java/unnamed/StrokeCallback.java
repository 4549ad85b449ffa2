/*
 * A StrokeListener with no behaviour of its own; it only carries a kind number and the object it
 * was made for.
 */
package unnamed;

/**
 * The training canvas's stroke listener: it carries the training panel that the canvas and the
 * undo button report stroke changes to.
 */
public final class StrokeCallback implements StrokeListener {
    public final int kind;
    /** The training panel. */
    public final Object target;

    public StrokeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
