package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

public final class FlowCollectorWrapper implements FlowSource
{
    public final FlowSource delegate;

    public FlowCollectorWrapper(FlowSource outer)
    {
        delegate = outer;
    }

    @Override
    public Object collect(FlowScope flowScope, Continuation continuation)
    {
        Ref.ObjectRef attachTarget = new Ref.ObjectRef();
        attachTarget.element = DistinctCollector.NONE;
        DistinctCollector sink = new DistinctCollector(this, attachTarget, flowScope);
        Object result = delegate.collect(sink, continuation);
        // A suspended delegate returns the suspension marker unchanged so the caller suspends too.
        // Otherwise completion is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED)
            return result;
        return Unit.INSTANCE;
    }
}
