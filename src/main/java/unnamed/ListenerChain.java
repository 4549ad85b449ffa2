package unnamed;

/**
 * Two handlers called in order, so a DeferredProvider can queue several subscribers.
 */
public final class ListenerChain implements Consumer {

    /** Kind kept from the merged class; it does not change the behaviour. */
    public final int kind;

    /** Called first. */
    public final Consumer first;

    /** Called second. */
    public final Consumer second;

    /** Chains two handlers. */
    public ListenerChain(int kind, Consumer first, Consumer second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void handle(Provider provider) {
        first.handle(provider);
        second.handle(provider);
    }
}
