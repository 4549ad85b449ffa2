/*
 * A map with time-based expiry that is checked only when an entry is read. Every method locks on
 * the cache. Each entry is kept with the time it was stored; an expired entry is removed only when
 * get looks it up, so entries that are never read stay in memory.
 */
package unnamed;

import java.util.HashMap;

/**
 * A map whose entries count as gone after a fixed time.
 */
public final class ExpiringCache {

    /** Milliseconds an entry lives. */
    public final long ttlMillis;

    /** Values with the time they were stored. */
    public final HashMap<Object, Object[]> entries = new HashMap<>();

    /** Makes a cache whose entries live ttlMillis. */
    public ExpiringCache(long ttlMillis) {
        this.ttlMillis = ttlMillis;
    }

    /** Stores value under key. */
    public final synchronized void put(Object key, Object value) {
        // Storing under an existing key replaces the entry and restarts its timer.
        entries.put(key, new Object[]{value, System.currentTimeMillis()});
    }

    /** The value under key, or null when absent or expired. */
    public final synchronized Object get(Object key) {
        Object[] entry = entries.get(key);
        if (entry == null) return null;
        // The comparison is strictly greater than. With a ttl of 1000, an entry stored at 5000 is
        // still returned at 6000 and is gone at 6001.
        if (System.currentTimeMillis() - (Long) entry[1] > ttlMillis) {
            entries.remove(key);
            return null;
        }
        // A stored null value cannot be told apart from a missing key.
        return entry[0];
    }
}
