/*
 * A Provider placeholder whose get always returns null; the kind it carries is read by no method
 * here.
 */
package unnamed;

/**
 * Marks a DeferredProvider that has no delegate yet; it provides nothing.
 */
public final class SentinelProvider implements Provider {

    /** Kind kept from the merged class; it does not change the behaviour. */
    public final int kind;

    /** Makes the sentinel. */
    public SentinelProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        // The result is null whatever the kind.
        return null;
    }
}
