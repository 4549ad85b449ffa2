/*
 * Array map that caches its hash code and clears the cache before each overridden mutation (put,
 * putAll, setValueAt, removeAt, clear), so the next hashCode call recomputes it from the contents.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap extends SimpleArrayMap {
    public int cachedHash;

    @Override
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public final int hashCode() {
        // Zero also means "not computed", so a map whose contents hash to 0 recomputes on every
        // call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final void putAll(final SimpleArrayMap map) {
        this.cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public final Object removeAt(final int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public final Object setValueAt(final int index, final Object value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public final Object put(final Object key, final Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
