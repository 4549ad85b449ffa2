/*
 * Wraps a HashMap. put replaces any earlier value under the same key, and values is open for
 * direct reads.
 */
package unnamed;

import java.util.HashMap;

/**
 * A small map of flags (TaskRunnable kind 3 clears one).
 */
public final class KeyValueStore {

    /** The stored values. */
    public final HashMap<String, Object> values = new HashMap<>();

    /** Stores value under key. */
    public final void put(String key, Object value) {
        values.put(key, value);
    }
}
