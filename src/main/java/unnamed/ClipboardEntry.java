/*
 * Immutable: every field is final and set once in the constructor. Since equals is not overridden,
 * two entries are equal only when they are the same object, which is what list lookups such as
 * indexOf rely on.
 */
package unnamed;

/**
 * One saved clip of the clipboard history: its row id, text, when it was copied and whether the
 * copying app marked it sensitive.
 */
public final class ClipboardEntry {

    /** Row id in the clipboard table. */
    public final long id;

    /** The copied text. */
    public final String text;

    /** When the text was copied, in milliseconds. */
    public final long timestamp;

    /** True when the source app flagged the clip as sensitive; such clips are always masked. */
    public final boolean isSensitive;

    /** Keeps the values of one clip. */
    public ClipboardEntry(long id, String text, long timestamp, boolean isSensitive) {
        this.id = id;
        this.text = text;
        this.timestamp = timestamp;
        this.isSensitive = isSensitive;
    }
}
