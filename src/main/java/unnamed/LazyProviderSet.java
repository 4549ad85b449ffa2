package unnamed;

import java.util.Set;

/**
 * A set filled from providers (the shape of Firebase components' LazySet): providers added before
 * the values are built wait in pendingProviders; TaskRunnable kind 2 adds to it.
 */
public final class LazyProviderSet {

    /** The built values, or null while they are not built yet. */
    public Set values;

    /** Providers waiting for the values to be built. */
    public Set pendingProviders;
}
