package unnamed;

/**
 * A written example of a character for the handwriting template matcher: the text it writes, the
 * zone it is written in and its strokes as {x, y} points in the coordinates it was drawn in.
 */
public final class HandwritingTemplate {
    /** Identifier: the sample id for a user template, the file's id for a built-in one. */
    public String id;
    /** Text the template writes. */
    public String label;
    /** Writing zone ("top", "middle", "bottom", "top_middle", ...), or null for any zone. */
    public String position;
    /** Strokes, each a sequence of {x, y} points. */
    public float[][][] strokes = new float[0][][];
    /** The matcher's resampled, normalised form of the strokes, made on first use. */
    public float[][] normalized;
}
