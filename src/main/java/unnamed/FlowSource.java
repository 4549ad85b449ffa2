package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Stands for kotlinx.coroutines' Flow: a cold stream of values handed to a collector.
 */
public interface FlowSource {

    /** Emits this flow's values to collector; returns the suspension marker when it suspends. */
    Object collect(FlowScope collector, Continuation continuation);
}
