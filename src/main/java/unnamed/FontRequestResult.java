/*
 * Holds one object, set at construction, as the metadata source that was found.
 */
package unnamed;

/**
 * Stands for the result of emoji2's font-provider lookup: the metadata source that was found.
 */
public final class FontRequestResult {
    /** The metadata loader of the font found. */
    public final Object source;

    public FontRequestResult(Object source) {
        this.source = source;
    }
}
