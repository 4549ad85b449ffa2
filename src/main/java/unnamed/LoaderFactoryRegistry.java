/*
 * Keeps registered loader entries, the set of entries now in use, a throwable-list pool and a
 * fallback factory, all in public fields set from outside. findAll filters the entries by class,
 * in registration order, while holding the object's lock.
 */
package unnamed;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The registered loader factories of a loader registry (ContentHolder kind 17, which fills the
 * fields). findAll hands out the entries of a type, skipping those in use while a build runs.
 */
public final class LoaderFactoryRegistry {
    /** The factory used when no registered entry handles a model. */
    public static final Object DEFAULT_FACTORY = new Object();

    /** The registered entries, in registration order. */
    public List<Object> entries;
    /** Entries being built from right now, skipped so a build does not recurse into itself. */
    public Set<Object> usedEntries;
    /** The pool of throwable lists that failed loads collect their causes in. */
    public Pools.Pool<List<Throwable>> pool;
    /** The fallback factory, DEFAULT_FACTORY unless a caller sets another. */
    public Object defaultFactory;

    /** The registered entries that are instances of clazz and not in use, in registration order. */
    public synchronized <T> ArrayList<T> findAll(Class<T> clazz) {
        // A fresh list each call, so callers may change it without touching entries; when nothing
        // matches it is empty, never null.
        ArrayList<T> found = new ArrayList<>();
        // entries and usedEntries must both be set before the first call, or the loop throws
        // NullPointerException.
        for (Object entry : entries) {
            // In-use entries are skipped: with entries [a, b], both of the class and a in
            // usedEntries, the result is [b].
            if (!usedEntries.contains(entry) && clazz.isInstance(entry)) {
                found.add(clazz.cast(entry));
            }
        }
        return found;
    }
}
