/*
 * Carries only the int kind passed to its constructor and has no other state or behaviour.
 */
package unnamed;

/**
 * The cache of built loaders beside a loader registry (ContentHolder kind 17).
 */
public final class LoaderCache {
    /** Which merged role built the cache (3: the loader cache). */
    public final int kind;

    public LoaderCache(int kind) {
        this.kind = kind;
    }
}
