/*
 * A key/value entry tied to its SortedEntryMap. Entries order by key alone through compareTo,
 * while equals and hashCode follow the Map.Entry rules on key and value, so they match other maps'
 * entries. setValue asks the map to check mutability before writing.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** An entry of a SortedEntryMap's sorted list (protobuf's SmallSortedMap.Entry); setValue writes through. */
public final class MapEntry implements Map.Entry<Comparable, Object>, Comparable<MapEntry> {
    public final SortedEntryMap map;
    public final Comparable key;
    public Object value;

    public MapEntry(SortedEntryMap map, Comparable key, Object value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    @Override
    public Comparable getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /** Replaces the value, unless the map is immutable; gives the old one. */
    @Override
    public Object setValue(Object newValue) {
        // checkMutable runs first, so if it throws, the old value stays in place.
        map.checkMutable();
        Object old = value;
        value = newValue;
        return old;
    }

    @Override
    public int compareTo(MapEntry other) {
        // Keys must be non-null and comparable with each other; values play no part, so two
        // entries with the same key compare as 0 even when equals is false.
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) return false;
        Map.Entry other = (Map.Entry) o;
        return Objects.equals(key, other.getKey()) && Objects.equals(value, other.getValue());
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes follows Map.Entry's contract: key Integer 1 with a null value
        // hashes to 1 ^ 0 = 1.
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
