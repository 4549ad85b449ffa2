/*
 * Keeps one immutable stroke sample and measures the pixel distance between two samples.
 */
package unnamed;

/**
 * One sampled point of a handwriting stroke: position in view pixels, the time it was taken and
 * the pen pressure. Recognition reads x and y; time and pressure are kept for the stored samples.
 */
public final class Point2 {
    /** Horizontal position in view pixels. */
    public final float x;
    /** Vertical position in view pixels. */
    public final float y;
    /** Time of the sample in milliseconds. */
    public final long t;
    /** Pen pressure as reported by the touch event. */
    public final float pressure;

    /** Keeps the four values of one sample. */
    public Point2(float x, float y, long t, float pressure) {
        this.x = x;
        this.y = y;
        this.t = t;
        this.pressure = pressure;
    }

    /** Straight-line distance to another point, in pixels. */
    public float distanceTo(Point2 other) {
        // The order of subtraction does not matter, since both differences are squared.
        float dx = x - other.x;
        float dy = y - other.y;
        // Gives a float: (1,1) to (4,5) gives 5.0.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        // Shows only the position, leaving out time and pressure.
        return "(" + x + "," + y + ")";
    }
}
