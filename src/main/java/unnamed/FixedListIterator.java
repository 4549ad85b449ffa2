/*
 * A ListIterator over an ImmutableList whose cursor sits between elements, from 0 up to the size
 * read at construction. next reads at the cursor and then advances it; previous steps back first
 * and reads there. add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class FixedListIterator extends ReadOnlyIterator implements ListIterator {
    public int cursor;
    public final ImmutableList list;
    public final int size;

    public FixedListIterator(ImmutableList immutableList, int i) {
        super();
        int size = immutableList.size();
        // The start index is checked against the list size before any field is stored.
        CurveUtils2.checkPositionIndex(i, size);
        // hasNext compares against this snapshot, not the list's current size.
        this.size = size;
        this.cursor = i;
        this.list = immutableList;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            // Starting at 1 on a list of size 3, next returns element 1 and leaves the cursor at
            // 2.
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.cursor - 1;
            this.cursor = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // At cursor 0 this returns -1, matching hasPrevious being false.
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
