package unnamed;

import java.util.Iterator;

/**
 * Stands for Guava's UnmodifiableIterator: an iterator that cannot remove.
 */
public abstract class ReadOnlyIterator implements Iterator {

    @Override
    public final void remove() {
        // Every remove call throws, so no subclass can remove elements.
        throw new UnsupportedOperationException();
    }
}
