/*
 * Tracks failed upload attempts to one destination and derives from them the earliest time of the
 * next attempt; the constructor computes that time at once, with attempts at 1.
 */
package unnamed;

/**
 * The backoff of uploads to one destination after failures (the shape of a measurement library's
 * retry state): how many attempts failed and when the next may be made.
 */
public final class RetryState {
    /** Base delay before a retry, in milliseconds. */
    public static final long BASE_DELAY_MS = 1000L;

    /** Failed attempts so far. */
    public int attempts = 1;
    /** Earliest time of the next attempt, in milliseconds. */
    public long nextAttemptTime;

    public RetryState(MeasurementUploader uploader) {
        this.nextAttemptTime = computeNextAttemptTime();
    }

    /** Now plus a delay that doubles with each failed attempt. */
    public long computeNextAttemptTime() {
        // The shift doubles the base per attempt and min caps the exponent at 20: attempts 1 gives
        // 2000 ms, 3 gives 8000 ms, and 20 or more gives 1,048,576,000 ms, so the shift never
        // overflows the long.
        return System.currentTimeMillis() + (BASE_DELAY_MS << Math.min(attempts, 20));
    }
}
