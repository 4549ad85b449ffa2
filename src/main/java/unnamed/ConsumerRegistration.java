/*
 * A cancellation flag that also serves as a task context: cancel sets a volatile flag and isActive
 * reads it. get exposes this object only under the job key, so code holding the context can find
 * and check its job. The cause passed to cancel is not kept.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * The job of one layout consumer's collection (kotlinx.coroutines' Job): Launcher starts it and
 * the keyboard cancels it when its view finishes; a cancelled job hands no more values on.
 */
public final class ConsumerRegistration implements Cancellable, TaskContext {

    /** Set once the job is cancelled. */
    private volatile boolean cancelled;

    /** Stops the collection: later values are no longer handed to the consumer. */
    @Override
    public void cancel(CancellationException cause) {
        cancelled = true;
    }

    /** True until the job is cancelled. */
    public boolean isActive() {
        return !cancelled;
    }

    /** This job under ContextKeys.JOB; no other element. */
    @Override
    public Object get(Object key) {
        return key == ContextKeys.JOB ? this : null;
    }
}
