/*
 * An immutable set of exactly one element: its size is fixed at 1, contains and hashCode defer to
 * the element, and iteration yields the element once.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * Stands for Guava's SingletonImmutableSet: an immutable set of one element.
 */
public final class SingletonSet extends ImmutableSetBase {
    public final Object element;

    public SingletonSet(Object element) {
        this.element = element;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean contains(Object obj) {
        // The stored element's equals decides membership, with the element as the receiver.
        return element.equals(obj);
    }

    @Override
    public Iterator iterator() {
        return Collections.singleton(element).iterator();
    }

    @Override
    public int hashCode() {
        // A Set's hash is the sum of its elements' hashes, which for one element is that element's
        // hash.
        return element.hashCode();
    }
}
