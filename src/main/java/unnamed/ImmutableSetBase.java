/*
 * Base for immutable sets built over an open-addressing hash table. construct removes duplicates
 * from the given array in place and sizes the table with tableSize. It returns the shared empty
 * set, a SingletonSet, or a HashImmutableSet holding the elements, table, mask and hash-code sum.
 * equals compares against any Set by size and containment, using hash codes as a quick rejection
 * when both sides are HashImmutableSet.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollection implements Set {
    public static final int ZERO = 0;
    public transient ImmutableList asList;

    // Smallest power of two whose 0.7 load factor holds n elements.
    public static int tableSize(int n) {
        int withinLimit = 0;
        int max = Math.max(n, 2);
        // Below this bound the size starts at the highest power of two not above max - 1 and
        // doubles until 0.7 of it covers max; for n = 5, highestOneBit(4) = 4, doubled to 8, and 8
        // × 0.7 = 5.6 ≥ 5, so 8.
        if (max < 751619276) {
            int size = Integer.highestOneBit(max - 1);
            do {
                size <<= 1;
            } while (((double) size) * 0.7d < ((double) max));
            return size;
        }
        // Larger inputs below 2^30 get the largest table, 2^30; anything bigger throws.
        if (max < 1073741824) {
            withinLimit = 1;
        }
        if (withinLimit != 0) {
            return 1073741824;
        }
        throw new IllegalArgumentException("collection too large");
    }

    /**
     * n must not exceed elements.length; the array is rewritten, with unique elements moved to the
     * front and slots from there up to n nulled.
     */
    public static ImmutableSetBase construct(int n, Object... elements) {
        switch (n) {
            case 0:
                return HashImmutableSet.EMPTY;
            case 1:
                Object first = elements[0];
                Objects.requireNonNull(first);
                return new SingletonSet(first);
            default:
                int size = tableSize(n);
                Object[] hashTable = new Object[size];
                int mask = size - 1;
                int hashCodeSum = 0;
                int uniqueCount = 0;
                for (int index = 0; index < n; index++) {
                    Object element = elements[index];
                    if (element == null) {
                        throw new NullPointerException("at index " + index);
                    }
                    int hash = element.hashCode();
                    int probe = ThemeResolver.smear(hash);
                    // Linear probing; duplicates are dropped and unique elements compacted to the front.
                    while (true) {
                        int bucket = probe & mask;
                        Object existing = hashTable[bucket];
                        if (existing == null) {
                            elements[uniqueCount] = element;
                            hashTable[bucket] = element;
                            hashCodeSum += hash;
                            uniqueCount++;
                            break;
                        }
                        if (existing.equals(element)) {
                            break;
                        }
                        // The mask wraps the probe, so with mask 7 a probe of 8 lands in bucket 0.
                        probe++;
                    }
                }
                Arrays.fill(elements, uniqueCount, n, (Object) null);
                if (uniqueCount == 1) {
                    Object onlyElement = elements[0];
                    Objects.requireNonNull(onlyElement);
                    return new SingletonSet(onlyElement);
                }
                // If duplicates shrank the set enough that a table under half the size suffices,
                // the compacted prefix is built again; 10 inputs need 16 slots, but with 2 unique
                // tableSize(2) = 4 < 8 triggers a rebuild.
                if (tableSize(uniqueCount) < size / 2) {
                    return construct(uniqueCount, elements);
                }
                int length = elements.length;
                Object[] uniqueElements = elements;
                // The array is copied only when under three quarters of it is used; a length-8
                // array with 5 unique elements is copied (5 < 6), while with 6 it is kept and its
                // tail stays null.
                if (uniqueCount < (length >> 1) + (length >> 2)) {
                    uniqueElements = Arrays.copyOf(elements, uniqueCount);
                }
                return new HashImmutableSet(hashCodeSum, mask, uniqueCount, uniqueElements, hashTable);
        }
    }

    @Override
    public abstract int hashCode();

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Hash codes are compared only when both sides are HashImmutableSet; differing values
        // return false without scanning elements.
        if ((obj instanceof ImmutableSetBase) && ((this instanceof HashImmutableSet) && (obj instanceof HashImmutableSet)) && hashCode() != obj.hashCode()) {
            return false;
        }
        if (this != obj) {
            if (!(obj instanceof Set)) {
                return false;
            }
            Set set = (Set) obj;
            try {
                // Equal size plus containing every element of the other set means equality; a set
                // whose elements cannot be tested here reports unequal instead of throwing.
                if (size() != set.size() || !containsAll(set)) {
                    return false;
                }
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return true;
    }
}
