/*
 * Passes get, put and remove straight to one HashMap, so there is no eviction or size limit, and a
 * null from get means either no entry or a stored null.
 */
package unnamed;

import java.util.HashMap;

/**
 * Stands for a cache of values by key (library not identified).
 */
public abstract class AbstractCache {
    private final HashMap entries = new HashMap();

    /** The value kept for key, or null. */
    public Object get(Object key) {
        return entries.get(key);
    }

    /** Keeps value for key; returns the value it replaces. */
    public Object put(Object key, Object value) {
        return entries.put(key, value);
    }

    /** Drops the value kept for key and returns it. */
    public Object remove(Object key) {
        return entries.remove(key);
    }
}
