package unnamed;

import java.util.HashMap;

public final class MapBackedCache extends AbstractCache {

    public final HashMap cache = new HashMap<>();

    public MapBackedCache() {
    }

    @Override
    public MaterialSymbolCache get(Object key) {
        // Returns null for absent keys; a stored value of any other type fails the cast.
        return (MaterialSymbolCache) cache.get(key);
    }

    @Override
    public Object remove(Object key) {
        // Remove from the parent first, then drop the lookup entry
        Object removed = super.remove(key);
        // The local entry is dropped even when the parent had none; the parent's result is
        // returned.
        cache.remove(key);
        return removed;
    }

}
