/*
 * Passes hasNext and next straight through to the keys iterator it wraps.
 */
package unnamed;

import java.util.Iterator;

/** Iterates over keys (kind 2: the keys of a MoneyBundle's Bundle). */
public final class BundleIterator implements Iterator {
    public final int kind;

    /** The keys walked over; set by the maker. */
    public Iterator keys;

    /**
     * keys stays null here, so it must be assigned before the first hasNext or next.
     */
    public BundleIterator(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public Object next() {
        return keys.next();
    }
}
