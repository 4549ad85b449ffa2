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

    /** Makes a logger with tag. */
    public LogDispatcher(String tag) {
        this.tag = tag;
    }

    /** Logs a warning with a value. */
    public final void warn(String message, Object value) {
        Log.w(tag, message + ": " + value);
    }
}
