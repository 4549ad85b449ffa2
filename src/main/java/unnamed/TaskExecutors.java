/*
 * One shared cached pool that adds threads on demand and is never shut down here.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor that crash-report sending waits on. */
public final class TaskExecutors {
    private TaskExecutors() {
    }

    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
