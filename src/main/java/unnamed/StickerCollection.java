/*
 * An immutable holder of one sticker pack's id, name, author and optional subtitle, all public and
 * final and set once by the constructor.
 */
package unnamed;

/**
 * A sticker pack of the sticker service: id, name, author and a subtitle (its licence), shown as
 * a chip and in the attribution line.
 */
public final class StickerCollection {

    /** Pack id, used in the sticker request. */
    public final int id;

    /** Pack name. */
    public final String name;

    /** Author of the pack. */
    public final String author;

    /** Line shown after the author, or null. */
    public final String subtitle;

    /** Keeps the values of one pack. */
    public StickerCollection(int id, String name, String author, String subtitle) {
        this.id = id;
        this.name = name;
        this.author = author;
        // Nothing is checked: a null subtitle, or any other value, is stored exactly as given.
        this.subtitle = subtitle;
    }
}
