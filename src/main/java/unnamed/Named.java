package unnamed;

/** Something with a name and a key lookup. */
public interface Named {
    /** The name, or null. */
    String getName();

    /** The key to use, given a fallback and a primary key. */
    String resolveKey(String fallback, String primary);
}
