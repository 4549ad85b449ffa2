package unnamed;

/**
 * Sizes of the shared task pools (kotlinx.coroutines' scheduler settings).
 */
public final class SchedulerConfig {

    /** Threads of the default pool: one per processor, at least two. */
    public static final int poolSize = Math.max(2, Runtime.getRuntime().availableProcessors());

    /**
     * Holds one constant, computed once when the class loads: 1 processor gives 2 threads, 8 give
     * 8.
     */
    private SchedulerConfig() {
    }
}
