/*
 * Builds a new BufferedFlow that keeps the given flow's producer, capacity and overflow and uses
 * dispatcher in place of its own.
 */
package unnamed;

/**
 * Flow operators (kotlinx.coroutines' flowOn): the ones the keyboard's layout listener uses.
 */
public final class FlowOps {

    private FlowOps() {
    }

    /** The same flow with its producer run on dispatcher. */
    public static ProducerFlow flowOn(BufferedFlow flow, DispatcherBase dispatcher) {
        return new BufferedFlow(flow.producer, dispatcher, flow.capacity, flow.overflow);
    }
}
