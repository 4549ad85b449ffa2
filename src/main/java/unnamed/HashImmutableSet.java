/*
 * Answers membership by linear probing in table, and iterates over the first size slots of
 * elements. The hash code is stored, not recomputed. EMPTY has a zero-length table, which contains
 * handles before any probing.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * Stands for Guava's RegularImmutableSet: an immutable set kept in an array, found through an
 * open-addressed hash table (ImmutableSetBase.construct builds it).
 */
public final class HashImmutableSet extends ImmutableSetBase {
    public static final HashImmutableSet EMPTY = new HashImmutableSet(0, 0, 0, new Object[0], new Object[0]);

    public final int hashCode;
    public final int mask;
    public final int size;
    public final Object[] elements;
    public final Object[] table;

    public HashImmutableSet(int hashCode, int mask, int size, Object[] elements, Object[] table) {
        this.hashCode = hashCode;
        this.mask = mask;
        this.size = size;
        this.elements = elements;
        this.table = table;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean contains(Object obj) {
        // Null is never a member, and an empty table leaves no slot to probe.
        if (obj == null || table.length == 0) {
            return false;
        }
        // The probe starts at the smeared hash and steps one slot at a time. With a start of 13
        // and mask 7, the slots are 5, 6, 7, 0 and onward, until a null slot or an equal element
        // ends the search.
        for (int probe = ThemeResolver.smear(obj.hashCode()); ; probe++) {
            Object candidate = table[probe & mask];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(obj)) {
                return true;
            }
        }
    }

    @Override
    public Iterator iterator() {
        // Only the first size entries are iterated, and the unmodifiable wrapper makes remove on
        // the iterator throw.
        return Collections.unmodifiableList(Arrays.asList(elements).subList(0, size)).iterator();
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
