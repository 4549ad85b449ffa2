/*
 * Resamples a path by walking the cumulative arc length once, placing each output point by linear
 * interpolation on the segment that holds its target length. Three comparisons take the mean gap
 * between matching points: of coordinate arrays, of already resampled lists, and of raw paths
 * after both are resampled to 30 points.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static geometry of swipe paths: resampling a path to a fixed number of evenly spaced points and
 * the distances the swipe decoder compares a gesture with a word's template by. All distances are
 * the mean gap between corresponding points, in the units of the points, so path and template
 * comparisons of different kinds give scores on one scale.
 */
public class PointUtils {

    /**
     * The path as count points spaced evenly along its length, from its first point to its last.
     * A path of one point gives count copies of it; an empty path gives an empty list. The times
     * of the points are not carried over.
     */
    public static ArrayList<Point> resample(List path, int count) {
        ArrayList<Point> out = new ArrayList<>(count);
        // A null or empty path, or a count of 0 or less, gives an empty list.
        if (path == null || path.isEmpty() || count <= 0) {
            return out;
        }
        int size = path.size();
        Point first = (Point) path.get(0);
        // count 1 also lands here, which avoids dividing by count - 1 = 0 below.
        if (size == 1 || count == 1) {
            for (int i = 0; i < count; i++) {
                out.add(new Point(first.x, first.y));
            }
            return out;
        }
        // cumulative[i] is the path length from the first point to point i, so cumulative[0] is 0.
        float[] cumulative = new float[size];
        for (int i = 1; i < size; i++) {
            cumulative[i] = cumulative[i - 1] + (float) ((Point) path.get(i - 1)).distanceTo((Point) path.get(i));
        }
        float total = cumulative[size - 1];
        // All points coincide, so there is no length to spread over; copies of the first point
        // avoid dividing by zero.
        if (total <= 0f) {
            for (int i = 0; i < count; i++) {
                out.add(new Point(first.x, first.y));
            }
            return out;
        }
        // Targets only grow with k, so the segment only moves forward and the walk is linear in
        // the path's size.
        int segment = 0;
        for (int k = 0; k < count; k++) {
            // The first target is 0 and the last is total, so the first and last points fall on
            // the path's ends.
            float target = total * k / (count - 1);
            // Stopping at size - 2 keeps segment + 1 a valid index. For (0,0),(10,0),(10,10) and
            // count 3, cumulative is [0,10,20]: targets 0, 10 and 20 give (0,0), (10,0) and
            // (10,10).
            while (segment < size - 2 && cumulative[segment + 1] < target) {
                segment++;
            }
            Point a = (Point) path.get(segment);
            Point b = (Point) path.get(segment + 1);
            float span = cumulative[segment + 1] - cumulative[segment];
            // A zero-length segment, from repeated points, gives t = 0 instead of dividing by
            // zero.
            float t = span > 0f ? (target - cumulative[segment]) / span : 0f;
            // The clamp keeps float rounding from placing a point just past the segment's ends.
            t = Math.max(0f, Math.min(1f, t));
            out.add(new Point(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t));
        }
        return out;
    }

    /**
     * Mean distance between the points of two curves given as coordinate arrays, index by index
     * over the shorter of the two; empty curves are 0 apart.
     */
    public static double curveDistance(float[] ax, float[] ay, float[] bx, float[] by) {
        // Extra points on the longer curve are ignored.
        int n = Math.min(Math.min(ax.length, ay.length), Math.min(bx.length, by.length));
        if (n == 0) {
            return 0.0;
        }
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            double dx = ax[i] - bx[i];
            double dy = ay[i] - by[i];
            // a at (0,0),(3,0) against b at (0,4),(3,4) gives gaps 4 and 4, and a mean of 4.0.
            sum += Math.sqrt(dx * dx + dy * dy);
        }
        return sum / n;
    }

    /**
     * Mean distance between two point lists that are already resampled to the same number of
     * points, index by index over the shorter of the two.
     */
    public static double templateDistance(List a, List b) {
        // Lists of different sizes are compared only over their common prefix.
        int n = Math.min(a.size(), b.size());
        if (n == 0) {
            return 0.0;
        }
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            sum += ((Point) a.get(i)).distanceTo((Point) b.get(i));
        }
        return sum / n;
    }

    /**
     * Mean distance between two raw paths of any lengths: both are resampled to 30 points first, so
     * they are compared point for point along their lengths.
     */
    public static double pathDistance(List a, List b) {
        // Either path being empty gives an empty list, so the mean is 0.0.
        return templateDistance(resample(a, 30), resample(b, 30));
    }
}
