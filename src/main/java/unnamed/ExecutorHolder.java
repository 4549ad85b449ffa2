/*
 * Keeps one Executor, fixed at construction, for other code to submit work to.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for the owner of the executor that ExecutorTask submits to (library not identified).
 */
public class ExecutorHolder {
    public final Executor executor;

    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }
}
