/*
 * All tasks share one default clock and a volatile cancelled flag, which any thread can set and
 * every other thread sees at once.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/** Runs the measurement client's tasks: their clock, whether they are cancelled, and where failures go. */
public class TaskOwner {
    public final Clock clock = DefaultClock.getInstance();

    /** Set once the client is shut down; tasks then skip their work. */
    public volatile boolean cancelled;

    /** Logs a task's failure; fatal and report tell how bad it is and whether to report it. */
    public void reportFailure(Exception e, boolean fatal, boolean report) {
        // Every failure is only logged as a warning; fatal and report are not read.
        Log.w("FA", "Measurement task failed", e);
    }
}
