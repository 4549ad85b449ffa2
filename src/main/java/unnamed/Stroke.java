/*
 * Collects one stroke's touch samples in order and derives from them what recognition needs: path
 * length, bounding box and one coordinate pair per point. The points list is a plain ArrayList.
 * copy should therefore be made on the thread that calls addPoint; another thread can then read
 * the snapshot while the original keeps growing.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One pen-down to pen-up trace of handwriting ink. The canvases add points as the finger moves;
 * the recogniser reads the points, their length and bounds, and hands {@link #features()} to the
 * template matcher.
 */
public final class Stroke {
    /** The sampled points in drawing order. */
    public final ArrayList<Point2> points = new ArrayList<>();

    /** Appends one touch sample. */
    public void addPoint(float x, float y, long t, float pressure) {
        points.add(new Point2(x, y, t, pressure));
    }

    /**
     * A new stroke with the same points, so the recogniser thread can read it while the view keeps
     * drawing. Points are immutable and shared.
     */
    public Stroke copy() {
        // addAll copies the references, so later addPoint calls on this stroke do not change the
        // copy.
        Stroke copy = new Stroke();
        copy.points.addAll(points);
        return copy;
    }

    /** Total path length in pixels: the sum of the distances between successive points. */
    public float length() {
        float total = 0f;
        // The loop starts at 1, so each step pairs a point with the one before it. With zero or
        // one point the loop never runs and the length is 0.
        for (int i = 1; i < points.size(); i++) {
            total += points.get(i - 1).distanceTo(points.get(i));
        }
        return total;
    }

    /** Bounding box as {minX, minY, maxX, maxY}; all zero for a stroke without points. */
    public float[] bounds() {
        if (points.isEmpty()) return new float[]{0f, 0f, 0f, 0f};
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        // The maxima start at -Float.MAX_VALUE, not Float.MIN_VALUE. Float.MIN_VALUE is the
        // smallest positive float, and starting there would give wrong maxima for all-negative
        // coordinates.
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Point2 p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new float[]{minX, minY, maxX, maxY};
    }

    /**
     * The stroke as the template matcher reads it: one {x, y} pair per point, in view pixels. The
     * matcher normalises a whole group of strokes together, so their relative placement counts.
     */
    public float[][] features() {
        // Each row is a new two-element array, so changing the result never touches the points.
        float[][] xy = new float[points.size()][];
        for (int i = 0; i < xy.length; i++) {
            Point2 p = points.get(i);
            xy[i] = new float[]{p.x, p.y};
        }
        return xy;
    }
}
