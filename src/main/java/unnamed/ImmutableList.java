/*
 * Supplies read-only List behaviour for the immutable list types: mutators throw
 * UnsupportedOperationException, while lookup, equality, hashing, iteration and sub-lists are
 * built on the subclasses' size() and get(int). Empty results reuse RegularImmutableList.EMPTY and
 * EMPTY_ITERATOR instead of allocating.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator(RegularImmutableList.EMPTY, 0);

    /**
     * The array is ignored when size is 0, so each empty list built here is the one EMPTY
     * instance.
     */
    public static RegularImmutableList fromArray(int size, Object[] array) {
        if (size == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(size, array);
    }

    @Override
    public final void add(int index, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyInto(Object[] dst) {
        int size = size();
        int i = 0;
        while (i < size) {
            dst[i] = get(i);
            i++;
        }
        return size;
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * Equal to any List holding equal elements in the same order; RandomAccess lists are compared
     * by index, others by walking both iterators.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        if (list instanceof RandomAccess) {
            int i = 0;
            while (i < size) {
                if (!EmptyConstants.objectsEqual(get(i), list.get(i))) {
                    return false;
                }
                i++;
            }
            return true;
        }
        Iterator it = iterator();
        Iterator it2 = list.iterator();
        while (it.hasNext()) {
            if (!it2.hasNext() || !EmptyConstants.objectsEqual(it.next(), it2.next())) {
                return false;
            }
        }
        return !it2.hasNext();
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // The usual List hash: start at 1, then multiply by 31 and add each element's hash.
            // The double bitwise NOT leaves the value unchanged, so [x] with hash 5 gives 36.
            // Every element's hashCode is called, so elements must be non-null.
            i = ~(~((i * 31) + get(i2).hashCode()));
        }
        return i;
    }

    @Override
    public final FixedListIterator listIterator(int i) {
        // The position may equal size(); an empty list returns the shared iterator.
        CurveUtils2.checkPositionIndex(i, size());
        return isEmpty() ? EMPTY_ITERATOR : new FixedListIterator(this, i);
    }

    @Override
    public int indexOf(Object obj) {
        // A null argument returns -1 at once instead of being compared.
        if (obj == null) {
            return -1;
        }
        int size = size();
        int i = 0;
        while (i < size) {
            if (obj.equals(get(i))) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        // subList(2, 5) on a list of 10 gives a view starting at 2 with length 3; the full range
        // returns this list and an empty range returns EMPTY.
        CurveUtils2.checkPositionIndexes(i, i2, size());
        int i3 = i2 - i;
        if (i3 == size()) {
            return this;
        }
        return i3 == 0 ? (ImmutableList) RegularImmutableList.EMPTY : new ImmutableSubList(this, i, i3);
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }
}
