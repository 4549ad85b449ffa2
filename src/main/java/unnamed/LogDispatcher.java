/*
 * Writes android.util.Log lines under one tag. warn formats a message and a value as a warning.
 * dispatch joins a message with up to three non-null values and prints it at the given priority.
 * Five LogSink fields, one per level, are each handed this dispatcher and two flags.
 */
package unnamed;

import android.util.Log;

/**
 * A logger with a warning output (the shape of an analytics library's log helper).
 */
public final class LogDispatcher {

    /** Where warnings go. */
    public final LogDispatcher output = this;

    /** Tag of the messages. */
    public final String tag;

    /** Outputs per level: errors and warnings are logged, the rest only when their tag allows. */
    public final LogSink errorLog = new LogSink(this, Log.ERROR, true, false);
    public final LogSink warningLog = new LogSink(this, Log.WARN, true, false);
    public final LogSink infoLog = new LogSink(this, Log.INFO, true, false);
    public final LogSink debugLog = new LogSink(this, Log.DEBUG, false, false);
    public final LogSink verboseLog = new LogSink(this, Log.VERBOSE, false, true);

    /** Makes a logger with tag. */
    public LogDispatcher(String tag) {
        this.tag = tag;
    }

    /** Logs a warning with a value. */
    public final void warn(String message, Object value) {
        // A colon separates message and value, so warn("Lost", 3) logs "Lost: 3"; a null value
        // prints as null.
        Log.w(tag, message + ": " + value);
    }

    /**
     * Logs message with up to three values (null ones left out) at level, an android.util.Log
     * priority, when enabled is set; verbose is not used here.
     */
    public final void dispatch(int level, boolean enabled, boolean verbose, String message, Object a, Object b, Object c) {
        if (!enabled) return;
        StringBuilder text = new StringBuilder(message);
        // Values are joined by a comma and a space: dispatch(Log.INFO, true, false, "Sent", 1,
        // null, 2) prints "Sent, 1, 2".
        for (Object value : new Object[] {a, b, c}) {
            if (value != null) text.append(", ").append(value);
        }
        // Log.println takes the priority as given, so level should be one of the Log constants
        // such as Log.WARN.
        Log.println(level, tag, text.toString());
    }
}
