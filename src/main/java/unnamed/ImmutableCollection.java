/*
 * Adds copyInto to AbstractCollection, filling an array in iteration order.
 */
package unnamed;

import java.util.AbstractCollection;

/**
 * Stands for Guava's ImmutableCollection: a collection whose contents never change.
 */
public abstract class ImmutableCollection extends AbstractCollection {

    /** Copies the elements into dst from index 0 and returns how many there were. */
    public int copyInto(Object[] dst) {
        // dst must have room for every element; a write past its end throws
        // ArrayIndexOutOfBoundsException.
        int i = 0;
        for (Object element : this) {
            dst[i++] = element;
        }
        return i;
    }
}
