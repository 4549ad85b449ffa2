/*
 * Binds one fixed level and two flags to a dispatcher, so callers pass only a message and up to
 * three arguments. Each method forwards to dispatch with the stored level and flags and fills any
 * unused argument slot with null.
 */
package unnamed;

public final class LogSink {
    public final int level;
    public final LogDispatcher dispatcher;
    public final boolean logEnabled;
    public final boolean verbose;

    public LogSink(LogDispatcher dispatcher, int level, boolean logEnabled, boolean verbose) {
        this.dispatcher = dispatcher;
        this.level = level;
        this.logEnabled = logEnabled;
        this.verbose = verbose;
    }

    /**
     * The message comes last in this signature, unlike the other methods, but it still goes into
     * dispatch's message slot, with the two arguments in the first two slots.
     */
    public final void logWithArgs(Object arg1, Object arg2, String msg) {
        boolean enabled = logEnabled;
        boolean verb = verbose;
        dispatcher.dispatch(level, enabled, verb, msg, arg1, arg2, null);
    }

    public final void logMessage(String msg) {
        boolean enabled = logEnabled;
        boolean verb = verbose;
        dispatcher.dispatch(level, enabled, verb, msg, null, null, null);
    }

    public final void logValue(String msg, Object value) {
        boolean enabled = logEnabled;
        boolean verb = verbose;
        dispatcher.dispatch(level, enabled, verb, msg, value, null, null);
    }

    public final void logArgs(String msg, Object a, Object b, Object c) {
        boolean enabled = logEnabled;
        boolean verb = verbose;
        dispatcher.dispatch(level, enabled, verb, msg, a, b, c);
    }
}
