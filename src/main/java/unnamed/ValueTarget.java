package unnamed;

/**
 * Receiver of a background job's outcome on the main thread: the count it produced, or the
 * message of the error that stopped it. The handwriting upload reports through it.
 */
public interface ValueTarget {
    /** The job finished with this count. */
    void onValue(int value);

    /** The job failed with this message. */
    void onError(String message);
}
