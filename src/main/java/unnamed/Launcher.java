/*
 * launch ties a task to a new job before running it. It then either runs the task at once on the
 * caller's thread or hands the job and task to the scope's dispatcher, and returns the job either
 * way.
 */
package unnamed;

/**
 * Starts tasks in a scope (kotlinx.coroutines' launch).
 */
public final class Launcher {

    private Launcher() {
    }

    /**
     * Starts task on the scope's dispatcher (here, when the scope has none) and returns its job,
     * which stops the task's collection when cancelled.
     */
    public static ConsumerRegistration launch(TaskContext scope, ConsumerTask task) {
        ConsumerRegistration job = new ConsumerRegistration();
        // The job is set before the task starts, so the task can see its own job from its first
        // step.
        task.job = job;
        DispatcherBase dispatcher = (DispatcherBase) scope.get(ContextKeys.DISPATCHER);
        if (dispatcher == null) {
            task.run();
        } else {
            dispatcher.dispatch(job, task);
        }
        return job;
    }
}
