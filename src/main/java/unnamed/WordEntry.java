/*
 * Immutable holder of one personal_dictionary row: all three fields are final and set only by the
 * constructor, so an entry never changes after the row is read.
 */
package unnamed;

/**
 * One row of the personal dictionary (table personal_dictionary): the word, how often it was
 * used, and its row id, which the delete dialog needs.
 */
public final class WordEntry {

    /** Row id (_id), used to delete the row. */
    public final long id;

    /** The word as typed. */
    public final String word;

    /** How often the word was used; the dictionary sync sends it with the word. */
    public final int frequency;

    /** Keeps one row's values. */
    public WordEntry(long id, String word, int frequency) {
        this.id = id;
        this.word = word;
        this.frequency = frequency;
    }
}
