/*
 * Pairs one character with a numeric weight; both fields are mutable.
 */
package unnamed;

public final class CharWeight {
    public char ch;
    public double weight;
}
