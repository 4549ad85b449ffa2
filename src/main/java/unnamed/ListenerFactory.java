package unnamed;

/**
 * The empty handler a DeferredProvider starts with: it ignores the provider it is given.
 */
public final class ListenerFactory implements Consumer {

    /** Kind kept from the merged class; it does not change the behaviour. */
    public final int kind;

    /** Makes the empty handler. */
    public ListenerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(Provider provider) {
    }
}
