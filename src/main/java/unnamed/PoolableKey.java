package unnamed;

/**
 * A cache key taken from a pool (ContentHolder kind 7, the grouped LRU map): a key the map does not
 * keep is given back with recycle.
 */
public interface PoolableKey {
    /** Returns this key to its pool for reuse. */
    void recycle();
}
