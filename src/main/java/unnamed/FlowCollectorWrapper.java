package unnamed;

public final class FlowCollectorWrapper implements Km
{
    public final Pm delegate;

    public FlowCollectorWrapper(Pm outer)
    {
        delegate = outer;
    }

    @Override
    public Object f(Mm flowScope, Bd continuation)
    {
        AG attachTarget = new AG();
        attachTarget.k = Xt.d;
        Ih sink = new Ih(this, attachTarget, flowScope);
        Object result = delegate.f(sink, continuation);
        // A suspended delegate returns the suspension marker unchanged so the caller suspends too.
        // Otherwise completion is reported as kR.a.
        if (result == be.COROUTINE_SUSPENDED)
            return result;
        return kR.a;
    }
}
