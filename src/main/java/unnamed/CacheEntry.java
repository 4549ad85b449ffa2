/*
 * Links groups of values into a circular doubly linked list with a key-less head entry; the
 * self-links set up by a new entry make it a ring of one.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One group of the grouped LRU map (ContentHolder kind 7): the values stored under one key, linked
 * into a ring of groups in recency order. A new entry links to itself.
 */
public final class CacheEntry {
    /** The group's key; null for the ring's head. */
    public final Object key;
    /** The group's values, last added last; null until the first put. */
    public ArrayList<Object> values;
    /** The next, less recently used, group. */
    public CacheEntry next;
    /** The previous, more recently used, group. */
    public CacheEntry prev;

    public CacheEntry(Object key) {
        this.key = key;
        // Both links point at the entry itself, so next and prev are never null, even before the
        // entry joins a ring.
        next = this;
        prev = this;
    }
}
