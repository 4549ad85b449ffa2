/*
 * Base for tasks that record wall-clock and elapsed-realtime timestamps when built, then on run
 * call execute unless the owner is cancelled. Cancellation or an Exception from execute leads to
 * onSkipped, empty by default; exceptions first go to owner.reportFailure with reportErrors.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.common.util.Clock;

public abstract class TimedTask implements Runnable {
    public final long createdAtMillis;
    public final long createdAtRealtime;
    public final boolean reportErrors;
    public final TaskOwner owner;

    public TimedTask(TaskOwner owner, boolean reportErrors) {
        super();
        this.owner = owner;
        Clock clock = owner.clock;
        // getClass only throws NullPointerException if the owner has no clock; both times come
        // from System and SystemClock directly.
        clock.getClass();
        this.createdAtMillis = System.currentTimeMillis();
        owner.clock.getClass();
        this.createdAtRealtime = SystemClock.elapsedRealtime();
        this.reportErrors = reportErrors;
    }

    public abstract void execute();

    public void onSkipped() {
    }

    @Override  // java.lang.Runnable
    public final void run() {
        TaskOwner owner = this.owner;
        if(owner.cancelled) {
            this.onSkipped();
            return;
        }

        try {
            this.execute();
        }
        catch(Exception e) {
            owner.reportFailure(e, false, this.reportErrors);
            this.onSkipped();
        }
    }
}
