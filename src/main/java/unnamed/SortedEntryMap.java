/*
 * Keeps comparable keys in two tiers: a list sorted by key that holds at most maxSize entries, and
 * an overflow map for the rest. Lookups run binarySearch on the list and fall back to the overflow
 * map. putEntry pushes the list's last entry into overflow when a new smaller key enters a full
 * list, and removeAt pulls the smallest overflow entry back, so every list key stays below every
 * overflow key. Every mutator calls checkMutable first, which throws once isImmutable is set.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A map that keeps up to {@code maxSize} entries in a list sorted by key,
 * found with a binary search. Entries beyond that capacity are put in the
 * "overflow map", a {@link java.util.TreeMap}.
 */
public final class SortedEntryMap<V> extends AbstractMap<Comparable, V> {

    public static final int ZERO_INDEX = 0;

    public final int maxSize;
    // sorted entries, at most maxSize of them
    public List<MapEntry> list;
    // entries that do not fit into the list
    public Map<Comparable, V> overflow;
    /**
     * Reverse-order view of the overflow map, replaced together with it in ensureOverflowMap.
     */
    public Map<Comparable, V> descendingView;
    /**
     * Created on the first entrySet call and reused after that.
     */
    public volatile EntrySetView entrySetView;

    /**
     * Returns the previous value when the key was already in the list, the overflow map's put
     * result when the key goes there, and null for a new list entry.
     */
    public final V putEntry(Comparable key, V value) {
        checkMutable();
        int whereOrPlacement = binarySearch(key);
        if (whereOrPlacement >= 0) {
            MapEntry changed = list.get(whereOrPlacement);
            return (V) changed.setValue(value);
        } else {
            checkMutable();
            // The list starts as the immutable empty list, so the first insert swaps in an
            // ArrayList with room for maxSize entries.
            if (list.isEmpty() && !(list instanceof ArrayList)) {
                list = new ArrayList<MapEntry>(maxSize);
            }
            // Decodes the insertion point; for example, a search result of -3 gives index 2.
            int searched = -whereOrPlacement - 1;
            // The insertion point reaches maxSize only when the list is full and the key sorts
            // after all of its keys, so such keys go straight to overflow.
            if (searched < maxSize) {
                // a full list pushes its last entry into the overflow map
                if (list.size() == maxSize) {
                    List<MapEntry> right = list;
                    // Removing before adding keeps the list at maxSize; with maxSize 3 and keys 1,
                    // 4, 7, putting 2 moves 7 to overflow and leaves 1, 2, 4.
                    MapEntry extra = right.remove(maxSize - 1);
                    ensureOverflowMap().put(extra.key, (V) extra.value);
                }
                list.add(searched, new MapEntry(this, key, value));
            } else {
                return ensureOverflowMap().put(key, value);
            }

            return null;
        }
    }

    public final SortedMap<Comparable, V> ensureOverflowMap() {
        // replaces the shared empty map with a mutable TreeMap
        checkMutable();
        // The map is swapped only while it is empty, so no entries are lost, and descendingView is
        // rebuilt so it follows the new map.
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            TreeMap<Comparable, V> map = new TreeMap<Comparable, V>();
            overflow = map;
            descendingView = map.descendingMap();
        }

        return (SortedMap) overflow;
    }

    /**
     * When there are no overflow entries, it returns Iterables.EMPTY instead of asking the empty
     * map for an entry set.
     */
    public final Iterable overflowEntries() {
        return overflow.isEmpty() ? Iterables.EMPTY : overflow.entrySet();
    }

    /**
     * Both tiers start as the shared immutable empty collections until the first write needs a
     * writable one.
     */
    public SortedEntryMap(int maxSize) {
        this.maxSize = maxSize;
        this.list = Collections.emptyList();
        descendingView = overflow = Collections.emptyMap();
    }

    /**
     * Once true, every mutating method throws through checkMutable.
     */
    public boolean isImmutable;

    public final void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Reads only the list tier, so the index must be below the list size.
     */
    public final Entry<Comparable, V> entryAt(int index) {
        return (Entry<Comparable, V>) list.get(index);
    }

    /**
     * Returns the index of the key in the list, or -(insertion point + 1) when it is absent.
     */
    public final int binarySearch(Comparable inKey) {
        int size = list.size();
        int high = size - 1;
        int low = ZERO_INDEX;

        // Comparing with the last key first lets ascending inserts finish after one comparison; a
        // larger key returns -(size + 1), which is the slot just past the end.
        if (high >= 0) {
            int compared = inKey.compareTo(list.get(high).key);
            // greater than the last key
            if (compared > 0) {
                return -(size + 1);
            } else if (compared == 0) {
                return high;
            }
        }

        while (low <= high) {
            int guess = (low + high) / 2;
            int comp = inKey.compareTo(list.get(guess).key);
            if (comp < 0) { high = guess - 1; }
            else if (comp > 0) { low = guess + 1; }
            else { return guess; }
        }

        // low is where the key would go; for keys 1, 4, 7 and key 5, the loop ends with low 2 and
        // returns -3.
        return -low - 1;
    }

    @Override
    public final boolean containsKey(Object key) {
        // The cast means a key that is not Comparable throws ClassCastException before the
        // overflow map is checked.
        int locationOf = binarySearch((Comparable) key);
        if (locationOf >= 0) {
            return true;
        } else {
            return overflow.containsKey(key);
        }
    }

    @Override
    public final V get(Object key) {
        int locationOf = binarySearch((Comparable) key);
        if (locationOf >= 0) {
            return (V) list.get(locationOf).value;
        } else {
            return overflow.get(key);
        }
    }

    @Override
    public final int size() {
        return list.size() + overflow.size();
    }

    /**
     * The overflow map is a TreeMap whenever it is non-empty, so its first entry is its smallest
     * key. Appending that entry keeps the list sorted and full.
     */
    public final Object removeAt(int therePos) {
        checkMutable();
        MapEntry removoved = list.remove(therePos);
        // refill the list with the first overflow entry
        if (!overflow.isEmpty()) {
            Iterator<Entry<Comparable, V>> iter = ensureOverflowMap().entrySet().iterator();
            Entry<Comparable, V> toTransfer = iter.next();
            this.list.add(new MapEntry(this, toTransfer.getKey(), toTransfer.getValue()));
            iter.remove();
        }

        return removoved.value;
    }

    @Override
    public final V remove(Object key) {
        checkMutable();
        int locationOf = binarySearch((Comparable) key);
        if (locationOf >= 0) {
            return (V) removeAt(locationOf);
        } else if (overflow.isEmpty()) {
            return null;
        } else {
            return overflow.remove(key);
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        // Only non-empty tiers are cleared, and the ArrayList and TreeMap stay in place for reuse.
        if (!list.isEmpty()) {
            list.clear();
        }

        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    @Override
    public final Set<Entry<Comparable, V>> entrySet() {
        if (entrySetView == null) {
            entrySetView = new EntrySetView(this, 2);
        }

        return entrySetView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Other kinds of map fall back to AbstractMap's comparison of entries.
        if (!(obj instanceof SortedEntryMap)) {
            return super.equals(obj);
        }

        SortedEntryMap that = (SortedEntryMap) obj;
        if (this.size() != that.size()) {
            return false;
        }

        final int sizeOfList;
        // When the list sizes differ, the entries are split differently between the tiers, so the
        // whole entry sets are compared instead.
        if ((sizeOfList = list.size()) != that.list.size()) {
            Set thisAggregateEntries = this.entrySet();
            Set thatAggregateEntries = that.entrySet();
            return thisAggregateEntries.equals(thatAggregateEntries);
        }

        // With the same split, list entries are compared position by position, and then the
        // overflow maps are compared.
        for (int i = 0; i < sizeOfList; ++i) {
            Map.Entry<Comparable, V> current = entryAt(i);
            Map.Entry<Comparable, V> that_ = that.entryAt(i);
            if (!current.equals(that_)) {
                return false;
            }
        }

        // This is true only when this map has overflow entries.
        if (sizeOfList != this.size()) {
            return this.overflow.equals(that.overflow);
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Adds each list entry's hash to the overflow map's hash, which is itself the sum of its
        // entries' hashes.
        int hashCode = 0;
        for (int i = 0, e = list.size(); i < e; ++i) {
            hashCode += list.get(i).hashCode();
        }

        if (overflow.size() > 0) {
            hashCode += overflow.hashCode();
        }

        return hashCode;
    }

    @Override
    public final V put(Comparable key, V value) {
        // Null is rejected here before binarySearch would call compareTo on it.
        if (key == null) {
            throw new NullPointerException();
        }
        return putEntry(key, value);
    }
}
