/*
 * Reads through to the parent list by shifting each index by offset, so nothing is copied.
 */
package unnamed;

/**
 * Stands for Guava's ImmutableList.SubList: a view of length elements of a list from offset.
 */
public final class ImmutableSubList extends ImmutableList {
    public final ImmutableList parent;
    public final int offset;
    public final int length;

    public ImmutableSubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        // The check uses length, not the parent's size. With offset 3 and length 4, index 2 reads
        // parent index 5 and index 4 throws.
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + length);
        }
        return parent.get(offset + index);
    }

    @Override
    public int size() {
        return length;
    }
}
