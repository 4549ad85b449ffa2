/*
 * Drops consecutive repeats from a flow: each emitted value is compared with the one kept in a
 * shared Ref, and only a changed value is stored and passed to the downstream collector.
 */
package unnamed;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

/**
 * Stands for the collector of kotlinx.coroutines' DistinctFlowImpl: passes a value on only when it
 * differs from the one before.
 */
public final class DistinctCollector implements FlowScope {
    /** The previous value before the first one (kotlinx's NULL symbol). */
    public static final Object NONE = new Object();

    public final FlowCollectorWrapper flow;
    public final Ref.ObjectRef previous;
    public final FlowScope downstream;

    public DistinctCollector(FlowCollectorWrapper flow, Ref.ObjectRef previous, FlowScope downstream) {
        this.flow = flow;
        this.previous = previous;
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // NONE marks that nothing has been seen yet, so the first value always passes, even null;
        // for 1, 1, 2 the downstream collector gets 1 and then 2.
        if (previous.element != NONE && Objects.equals(previous.element, value)) {
            // A repeat finishes at once, without suspending.
            return Unit.INSTANCE;
        }
        previous.element = value;
        return downstream.emit(value, continuation);
    }
}
