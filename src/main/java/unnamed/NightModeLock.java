/*
 * Wraps each submitted task in TaskRunnable kind 0 and starts it only when nothing is running. The
 * wrapper calls runNext when its task ends, and that chains to the next task. Both methods lock on
 * this, so tasks and active never change mid-step.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs queued tasks one after another on an executor (the shape of a serial executor): each task
 * is wrapped in TaskRunnable kind 0, which starts the next when it ends.
 */
public final class NightModeLock implements Executor {

    /** Runs the tasks. */
    public final Executor executor;

    /** Tasks not started yet. */
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    /** The task running now, or null. */
    public Runnable active;

    /** Serialises tasks on executor. */
    public NightModeLock(Executor executor) {
        this.executor = executor;
    }

    /** Queues a task; it starts when the ones before it have ended. */
    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new TaskRunnable(0, this, command));
        // Starts work only when idle, so at most one task runs at a time.
        if (active == null) runNext();
    }

    /** Starts the next queued task, if any. */
    public synchronized void runNext() {
        // poll gives null on an empty queue, which sets active back to null so the next execute
        // restarts the chain.
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
