/*
 * Holds only which callback it is and the object it serves; nothing here acts on them, so code
 * using it branches on kind.
 */
package unnamed;

/**
 * Stands for several library callbacks that the shrinker merged into one class, told apart by
 * kind: among them the callback an ExecutorTask reports to and a media browser service's
 * callbacks (service).
 */
public class ResultCallback2 {
    /** Which callback this is. */
    public final int kind;
    /** The object the callback serves. */
    public final Object service;

    public ResultCallback2(int kind, Object service) {
        this.kind = kind;
        this.service = service;
    }
}
