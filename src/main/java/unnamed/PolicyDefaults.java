/*
 * Runs each dispatched block on a shared cached thread pool, so a block is never queued behind
 * busy threads.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fallback dispatcher (kotlinx.coroutines' IO dispatcher as used for rejected work): blocks
 * an executor refused are run here, on a pool that grows as needed, so none is dropped.
 */
public final class PolicyDefaults extends DispatcherBase {

    /** The one fallback dispatcher. */
    public static final PolicyDefaults INSTANCE = new PolicyDefaults();

    /** Threads made on demand and reused while idle. */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Private, so INSTANCE is the only one.
     */
    private PolicyDefaults() {
    }

    /** Runs block on a pool thread. */
    @Override
    public void dispatch(TaskContext context, Runnable block) {
        // The context is not used. A cached pool makes a thread when none is idle and lets idle
        // threads end after a timeout.
        pool.execute(block);
    }
}
