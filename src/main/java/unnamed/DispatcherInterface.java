package unnamed;

/**
 * A dispatcher over an executor that can be closed (kotlinx.coroutines'
 * ExecutorCoroutineDispatcher): closing shuts the executor down.
 */
public interface DispatcherInterface extends AutoCloseable {

    /** Shuts down the executor behind the dispatcher. */
    @Override
    void close();
}
