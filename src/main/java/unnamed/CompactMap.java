/*
 * Behaves as ArrayMap in every other respect; only values() differs.
 */
package unnamed;

import androidx.collection.ArrayMap;

/** A small map (androidx's ArrayMap) whose values() is a MapValues snapshot. */
public final class CompactMap extends ArrayMap {

    @Override
    public MapValues values() {
        // Each call wraps super.values() in a new MapValues.
        return new MapValues(super.values());
    }
}
