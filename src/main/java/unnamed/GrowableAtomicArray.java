/*
 * Index-addressed store backed by an AtomicReferenceArray that grows on writes past its end. Reads
 * beyond the current length return null. A write past the end copies into a larger array and then
 * publishes it through the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {
    private volatile AtomicReferenceArray array;

    public GrowableAtomicArray(final int n) {
        this.array = new AtomicReferenceArray(n);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(final int n) {
        final AtomicReferenceArray array = this.array;
        if (n < array.length()) {
            return array.get(n);
        }
        return null;
    }

    public final void put(final int n, final StoredItem value) {
        final AtomicReferenceArray array = this.array;
        final int length = array.length();
        if (n < length) {
            array.set(n, value);
        } else {
            int length2;
            // The new length is double the old one or just enough for the index, whichever is
            // larger. With length 4, index 5 gives 8 and index 10 gives 11.
            if (n + 1 < length * 2) {
                length2 = length * 2;
            } else {
                length2 = n + 1;
            }
            final AtomicReferenceArray array2 = new AtomicReferenceArray(length2);
            for (int i = 0; i < length; ++i) {
                array2.set(i, array.get(i));
            }
            array2.set(n, value);
            this.array = array2;
        }
    }
}
