/*
 * get checks the index against size, not array.length, so the array may be longer than the list;
 * EMPTY is one shared zero-length list.
 */
package unnamed;

/**
 * Stands for Guava's RegularImmutableList: an immutable list over the first size slots of an
 * array.
 */
public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);

    public final int size;
    public final Object[] array;

    public RegularImmutableList(int size, Object[] array) {
        this.size = size;
        this.array = array;
    }

    @Override
    public Object get(int index) {
        // For example, size 2 over a 4-slot array: get(3) throws although array[3] exists, and
        // get(-1) throws before the array is touched.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
