/*
 * Carries a command together with a callback and a priority.
 */
package unnamed;

/**
 * Stands for a task run at a priority (0 highest, 2 lowest) for a callback (library not
 * identified).
 */
public final class PriorityRunnable implements Runnable {
    public final Runnable command;
    public final ResultCallback2 callback;
    public final int priority;

    public PriorityRunnable(Runnable command, ResultCallback2 callback, int priority) {
        this.command = command;
        this.callback = callback;
        this.priority = priority;
    }

    @Override
    public void run() {
        // Running only runs the command; the callback and priority are left to whatever schedules
        // the task.
        command.run();
    }
}
