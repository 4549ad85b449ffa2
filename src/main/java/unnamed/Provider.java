package unnamed;

/**
 * Supplies a value on demand (the shape of Firebase components' Provider); DeferredProvider and
 * TaskRunnable kinds 1 and 2 pass providers around.
 */
public interface Provider {

    /** The provided value. */
    Object get();
}
