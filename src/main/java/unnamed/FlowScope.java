package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Stands for kotlinx.coroutines' FlowCollector: takes the values a flow emits.
 */
public interface FlowScope {

    /** Takes value; returns the suspension marker when it suspends, Unit otherwise. */
    Object emit(Object value, Continuation continuation);
}
