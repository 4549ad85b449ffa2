/*
 * Holds one point's position, time and pointer id in mutable fields.
 */
package unnamed;

/**
 * A point of a swipe path or a key outline: its position in pixels (or in the 1000 x 1000 template
 * space), the time it was recorded and the pointer it belongs to. The keyboard's touch handling
 * records these while a finger moves (pooled and reused, so the fields are mutable), the swipe
 * decoder resamples and compares lists of them, and key shapes keep their corners as points.
 */
public class Point {
    /** Horizontal position. */
    public float x;
    /** Vertical position. */
    public float y;
    /** When the point was recorded, in milliseconds of event time; 0 for points that are not touches. */
    public double time;
    /** Pointer id of the touch the point belongs to; points of one gesture share it. */
    public int group;

    /** A point at (x, y) with no time. */
    public Point(float x, float y) {
        // time and group stay 0, which marks the point as not a touch.
        this.x = x;
        this.y = y;
    }

    /** A touch point at (x, y) recorded at time. */
    public Point(float x, float y, double time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    /** A touch point of pointer group at (x, y) recorded at time. */
    public Point(int group, float x, float y, double time) {
        // group is the pointer id, so points of one finger share it across the gesture.
        this.group = group;
        this.x = x;
        this.y = y;
        this.time = time;
    }

    /** Straight-line distance to other. */
    public final double distanceTo(Point other) {
        float dx = other.x - this.x;
        float dy = other.y - this.y;
        // The differences are squared in float and widened for the root: (0,0) to (3,4) gives 5.0.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** Moves the point horizontally, as when a key row is shifted or stretched to the edge. */
    public final void setX(float x) {
        // Only x changes; y, time and group stay as they were.
        this.x = x;
    }

}
