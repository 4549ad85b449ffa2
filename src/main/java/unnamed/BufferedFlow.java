/*
 * Runs a producer block that feeds a collector, either on the dispatcher found in its context or
 * directly on the caller's thread. The capacity and overflow it keeps are never read by collect
 * itself.
 */
package unnamed;

import androidx.core.util.Consumer;

/**
 * A flow fed by a producer block (kotlinx.coroutines' callbackFlow), run in its context: when the
 * context names a dispatcher the producer runs there, otherwise on the collecting thread. Values
 * go straight to the collector, so no buffer fills; capacity and overflow are kept as given so
 * FlowOps.flowOn can carry them over.
 */
public final class BufferedFlow extends ProducerFlow {

    /** The block that produces the values. */
    public final LayoutInfoProducer producer;

    /** Where the producer runs (a dispatcher, or EmptyContext for the collector's thread). */
    public final TaskContext context;

    /** The requested channel capacity (-2: the default buffer). */
    public final int capacity;

    /** What a full buffer does with a new value. */
    public final int overflow;

    /** Keeps the producer, its context and the buffer settings. */
    public BufferedFlow(LayoutInfoProducer producer, TaskContext context, int capacity, int overflow) {
        this.producer = producer;
        this.context = context;
        this.capacity = capacity;
        this.overflow = overflow;
    }

    /** Runs the producer on the context's dispatcher (or here), for job, into collector. */
    @Override
    public void collect(Consumer<Object> collector, ConsumerRegistration job) {
        // A context without a DISPATCHER entry gives null here, which selects the direct path; any
        // entry must be a DispatcherBase for the cast to hold.
        DispatcherBase dispatcher = (DispatcherBase) context.get(ContextKeys.DISPATCHER);
        if (dispatcher == null) {
            // Runs synchronously, so collect returns only after produce has finished.
            producer.produce(collector, job);
        } else {
            // On this path collect can return before the producer has started; job is handed to
            // dispatch together with the block.
            dispatcher.dispatch(job, () -> producer.produce(collector, job));
        }
    }
}
