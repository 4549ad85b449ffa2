package unnamed;

import androidx.core.util.Consumer;

/**
 * A cold stream of values (kotlinx.coroutines' Flow): each collection runs its producer, which
 * hands every value to the collector.
 */
public abstract class ProducerFlow {

    /** Runs the stream for job, giving each value to collector. */
    public abstract void collect(Consumer<Object> collector, ConsumerRegistration job);
}
