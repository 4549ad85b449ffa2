/*
 * An immutable pair of a key and its int count, with no formatting logic of its own.
 */
package unnamed;

/** A key and its count, which PairListFormatter writes as "key/value". */
public final class FrequencyPair {
    public final String key;
    public final int value;

    public FrequencyPair(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
