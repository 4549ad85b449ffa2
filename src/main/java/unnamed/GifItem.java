/*
 * Holds the three strings of one GIF in final fields; parseItems creates one only when all three
 * are non-empty.
 */
package unnamed;

/**
 * One GIF of the Klipy service: its id, the small preview shown in the grid and the GIF that is
 * downloaded and inserted.
 */
public final class GifItem {

    /** Klipy id; also names the cached file. */
    public final String id;

    /** URL of the small preview. */
    public final String preview;

    /** URL of the GIF that is inserted. */
    public final String gif;

    /** Keeps the values of one GIF. */
    public GifItem(String id, String preview, String gif) {
        // Values are stored as given, with no checks, so only the caller rules out empty strings.
        this.id = id;
        this.preview = preview;
        this.gif = gif;
    }
}
