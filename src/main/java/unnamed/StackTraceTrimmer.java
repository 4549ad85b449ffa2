package unnamed;

/**
 * Shortens a stack trace that is too long to report in full (ContentHolder kind 16 tries a list of
 * these, SharedDelegate kind 5 cuts out the middle).
 */
public interface StackTraceTrimmer {
    /** The trimmed trace; a trace short enough may come back as the same array. */
    StackTraceElement[] trim(StackTraceElement[] elements);
}
