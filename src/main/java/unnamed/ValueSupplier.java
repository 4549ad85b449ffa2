package unnamed;

/** A clock and event sink. */
public interface ValueSupplier {
    /** Milliseconds since boot. */
    long elapsedRealtime();

    /** Records a timed event. */
    void onEvent(long value, String label);

    /** Records a changed value. */
    void onChanged(int index, Object value);
}
