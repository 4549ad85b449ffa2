/*
 * Holds an immutable pair read near the cursor: the word and the delete count that goes with it,
 * both fixed at construction.
 */
package unnamed;

/**
 * A word read around the cursor and how many characters to delete to replace it, which can be
 * more than the word itself when a separator after it goes too.
 */
public final class TextPair {
    /** The word. */
    public final String text;
    /** Characters before the cursor that belong to the word. */
    public final int length;

    public TextPair(String text, int length) {
        this.text = text;
        this.length = length;
    }
}
