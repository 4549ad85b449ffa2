/*
 * An immutable value for one recent-emoji row, built by EmojiDao.getAll from its id, text and
 * count columns.
 */
package unnamed;

/**
 * One row of the recent-emoji table: the emoji text and how often it was used.
 */
public final class EmojiEntry {

    /** Row id in the recent table. */
    public final long id;

    /** The emoji itself. */
    public final String text;

    /** How many times the emoji was inserted. */
    public final int count;

    /** Keeps the values of one row. */
    public EmojiEntry(long id, String text, int count) {
        this.id = id;
        this.text = text;
        this.count = count;
    }
}
