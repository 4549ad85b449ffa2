package unnamed;

/**
 * Receives a provider once it is available (the shape of Firebase components' DeferredHandler).
 */
public interface Consumer {

    /** Called with the provider that became available. */
    void handle(Provider provider);
}
