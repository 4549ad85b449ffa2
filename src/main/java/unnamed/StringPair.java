/*
 * Holds two public, mutable strings; there is no constructor, so both start null.
 */
package unnamed;

public final class StringPair {
    public String first;
    public String second;
}
