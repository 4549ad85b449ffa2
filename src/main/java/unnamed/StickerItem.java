/*
 * An immutable holder of one sticker's id, name, image URL and MIME type, all public and final and
 * set once by the constructor.
 */
package unnamed;

/**
 * One sticker of the sticker service: id, name, image URL and MIME type. The same fields are
 * saved in the recent-sticker list.
 */
public final class StickerItem {

    /** Sticker id; also names the cached file. */
    public final int id;

    /** Sticker name, used as its description. */
    public final String name;

    /** URL of the image. */
    public final String url;

    /** MIME type of the image, such as image/png or image/webp. */
    public final String mime;

    /** Keeps the values of one sticker. */
    public StickerItem(int id, String name, String url, String mime) {
        // Nothing is checked: null or malformed values, including a url or mime that is not well
        // formed, are stored exactly as given.
        this.id = id;
        this.name = name;
        this.url = url;
        this.mime = mime;
    }
}
