/*
 * Matching runs in predict. The ink and each template are resampled by resample to SAMPLE_POINTS
 * normalised points and compared by dtw. The distance is averaged per point and a stroke-count
 * penalty is added, and only the best score per label is kept. A template's resampled points are
 * cached in its normalized field, so its strokes must not change after its first match. The
 * key-outline role keeps points and derived bounds, which addPoint and the update methods keep in
 * step.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Several roles under one name, chosen by kind. Kind 5 is the handwriting template matcher: it
 * scores a group of strokes against written templates of each character by dynamic time warping
 * of their resampled, normalised ink. The engine instance that {@link #attach(Context)} prepares
 * holds two such matchers, one for Myanmar and one for Latin, and the ids of samples to leave
 * out. The same name also serves as a loader registry lookup for the image loader, and kind 9 is
 * the outline of a keyboard key.
 */
public final class ClockProvider {
    /** Points every stroke group is resampled to before matching. */
    public static final int SAMPLE_POINTS = 32;
    /** Score added per stroke of difference between the ink and a template. */
    public static final float STROKE_COUNT_PENALTY = 0.05f;

    /**
     * Picks the role; attach passes it on, so the matchers share the engine's kind.
     */
    public final int kind;

    /** Application context, set by attach. */
    public Context context;
    /** Myanmar matcher of the engine, made by attach. */
    public ClockProvider core;
    /** Latin matcher of the engine, made by attach. */
    public ClockProvider latin;
    /** Ids of stored samples that are not to become user templates. */
    public final HashSet<String> excludedIds = new HashSet<>();

    /** Built-in templates of a matcher. */
    public final ArrayList<HandwritingTemplate> templates = new ArrayList<>();
    /** Templates from the user's own training samples. */
    public final ArrayList<HandwritingTemplate> userTemplates = new ArrayList<>();
    /** Matches scoring above this are not offered. */
    public float threshold = Float.MAX_VALUE;

    /**
     * Only kind is set; the engine fields stay null until attach, and the template lists start
     * empty.
     */
    public ClockProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Prepares the engine for the given context: keeps the application context and makes the empty
     * Myanmar and Latin matchers that templates are then loaded into.
     */
    public void attach(Context ctx) {
        // The application context is kept instead of ctx, so an activity passed in is not held
        // past its life.
        this.context = ctx.getApplicationContext();
        // New, empty matchers are made on each call, so calling attach again drops templates
        // loaded into the previous ones.
        this.core = new ClockProvider(kind);
        this.latin = new ClockProvider(kind);
    }

    /**
     * Whether a template is of no use to the matcher: it has fewer than two points, or its ink
     * spans less than a pixel each way, as a tap does.
     */
    public boolean isJunk(HandwritingTemplate template) {
        // Example: a tap at (5,5) recorded twice gives 2 points with spans of 0 and 0, so it is
        // junk; points (0,0) and (0,3) span 3 in y and are kept.
        int points = 0;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[][] stroke : template.strokes) {
            for (float[] p : stroke) {
                points++;
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
        }
        // Either test makes a template junk. A span of at least 1 in one direction is enough to
        // keep it, as with a straight vertical line.
        return points < 2 || (maxX - minX < 1f && maxY - minY < 1f);
    }

    /**
     * The best matches for a group of strokes, lowest score first, one per label and at most
     * limit of them. strokes holds each stroke's {x, y} points ({@link Stroke#features()}). Only
     * templates written in a zone compatible with zone are tried; a null zone tries all.
     */
    public ArrayList<Candidate> predict(int limit, String zone, ArrayList strokes) {
        // Each element of strokes must be a float[][] of {x, y} points; any other type fails the
        // cast.
        float[][][] ink = new float[strokes.size()][][];
        for (int i = 0; i < ink.length; i++) ink[i] = (float[][]) strokes.get(i);
        // The query is resampled once and compared with every template.
        float[][] query = resample(ink);

        // Built-in and user templates are searched together from copies, so the loop does not walk
        // the live lists.
        List<HandwritingTemplate> all = new ArrayList<>(templates);
        all.addAll(new ArrayList<>(userTemplates));
        HashMap<String, Candidate> best = new HashMap<>();
        for (HandwritingTemplate t : all) {
            // Templates with no label, no ink or a zone that does not fit are skipped.
            if (t.label == null || t.strokes.length == 0 || !zoneMatches(zone, t.position)) continue;
            // Resampled on first use only; later calls reuse the cached points.
            if (t.normalized == null) t.normalized = resample(t.strokes);
            // Example: a DTW sum of 3.2 over 32 points gives 0.1. A two-stroke query against a
            // three-stroke template adds 0.05, for 0.15.
            float score = dtw(query, t.normalized) / SAMPLE_POINTS
                    + STROKE_COUNT_PENALTY * Math.abs(t.strokes.length - ink.length);
            // The default threshold of Float.MAX_VALUE lets every score through.
            if (score > threshold) continue;
            Candidate old = best.get(t.label);
            // Only the lowest score per label survives, so several templates of one character
            // yield one candidate; on a tie the first one seen stays.
            if (old == null || score < old.score) {
                // The candidate's id falls back to the label when the template has none.
                best.put(t.label, new Candidate(t.id != null ? t.id : t.label, t.label, score));
            }
        }
        ArrayList<Candidate> result = new ArrayList<>(best.values());
        result.sort((x, y) -> Float.compare(x.score, y.score));
        // limit must not be negative, since subList(0, limit) would throw. The list returned is a
        // copy, not a view of result.
        return result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result;
    }

    /**
     * Whether a template written in position may stand for ink found in zone. Combined zones such
     * as "top_middle" match any of their parts; null and "any" match everything.
     */
    static boolean zoneMatches(String zone, String position) {
        // Either side being null or "any" matches everything.
        if (zone == null || position == null || "any".equals(zone) || "any".equals(position)) return true;
        // Example: zone "top_middle" and position "middle" share "middle", so they match; "top"
        // and "bottom" do not.
        for (String a : zone.split("_")) {
            for (String b : position.split("_")) {
                if (a.equals(b)) return true;
            }
        }
        return false;
    }

    /**
     * The strokes joined in writing order and resampled to {@link #SAMPLE_POINTS} evenly spaced
     * points, centred on their bounding box and scaled so its longer side is 1. The pen-up jumps
     * between strokes are part of the path, so the strokes' placement counts. No ink gives points
     * at the origin.
     */
    public static float[][] resample(float[][][] strokes) {
        ArrayList<float[]> path = new ArrayList<>();
        for (float[][] stroke : strokes) {
            for (float[] p : stroke) path.add(p);
        }
        float[][] out = new float[SAMPLE_POINTS][2];
        if (path.isEmpty()) return out;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] p : path) {
            minX = Math.min(minX, p[0]);
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
            maxY = Math.max(maxY, p[1]);
        }
        // Scaling by the longer side keeps the aspect ratio: a 100 by 50 box becomes 1 by 0.5.
        float scale = Math.max(maxX - minX, maxY - minY);
        // A single point, or points that are all equal, give zero extent; scale 1 avoids dividing
        // by zero.
        if (scale <= 0f) scale = 1f;
        float cx = (minX + maxX) / 2f, cy = (minY + maxY) / 2f;

        // cumulative[i] is the path length up to point i; cumulative[0] stays 0.
        float[] cumulative = new float[path.size()];
        for (int i = 1; i < path.size(); i++) {
            float[] a = path.get(i - 1), b = path.get(i);
            cumulative[i] = cumulative[i - 1] + (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
        }
        float total = cumulative[path.size() - 1];
        int seg = 0;
        for (int k = 0; k < SAMPLE_POINTS; k++) {
            float x, y;
            // A path of zero length puts every sample on the first point, which lands at the
            // origin after centring.
            if (total <= 0f) {
                x = path.get(0)[0];
                y = path.get(0)[1];
            } else {
                // Targets are evenly spaced from 0 to total inclusive. With total 31, sample k
                // sits at length k, so the first and last samples are the path's ends.
                float target = total * k / (SAMPLE_POINTS - 1);
                while (seg < path.size() - 2 && cumulative[seg + 1] < target) seg++;
                float[] a = path.get(seg), b = path.get(Math.min(seg + 1, path.size() - 1));
                float span = cumulative[Math.min(seg + 1, path.size() - 1)] - cumulative[seg];
                // span is 0 where consecutive points coincide; f is then 0, taking point a and
                // avoiding a division by zero.
                float f = span > 0f ? (target - cumulative[seg]) / span : 0f;
                x = a[0] + (b[0] - a[0]) * f;
                y = a[1] + (b[1] - a[1]) * f;
            }
            // Centring on the box's midpoint and dividing by scale puts every coordinate between
            // -0.5 and 0.5.
            out[k][0] = (x - cx) / scale;
            out[k][1] = (y - cy) / scale;
        }
        return out;
    }

    /** Dynamic time warping distance between two point sequences, summing point distances. */
    static float dtw(float[][] a, float[][] b) {
        int n = a.length, m = b.length;
        // cost[i][j] is the cheapest alignment of a's first i points with b's first j points.
        float[][] cost = new float[n + 1][m + 1];
        // Float.MAX_VALUE marks cells that cannot be reached. Since cost[0][0] is 0, every inner
        // cell has a finite neighbour, so the min never picks MAX_VALUE.
        for (float[] row : cost) Arrays.fill(row, Float.MAX_VALUE);
        cost[0][0] = 0f;
        for (int i = 1; i <= n; i++) {
            for (int j = 1; j <= m; j++) {
                float d = (float) Math.hypot(a[i - 1][0] - b[j - 1][0], a[i - 1][1] - b[j - 1][1]);
                // Each step may advance in a, in b or in both, so one point can align with several
                // points of the other sequence.
                cost[i][j] = d + Math.min(cost[i - 1][j - 1], Math.min(cost[i - 1][j], cost[i][j - 1]));
            }
        }
        // For two 32-point sequences this sums at least 32 distances; predict divides by
        // SAMPLE_POINTS to get a per-point figure.
        return cost[n][m];
    }

    /**
     * Image-loader registry role: the loader registered for a model and data class. The app
     * registers none, so there is none to give.
     */
    public TypeLoader getLoader(Class modelClass, Class dataClass) {
        return null;
    }

    // Kind 9: the outline of a keyboard key (KeyDefinition.shape), its corner points in layout
    // order (top-left, top-right, bottom-left, bottom-right), their bounding corners and centre.

    /** Corner points of a key outline (Point), in the order they were added. */
    public final ArrayList points = new ArrayList();
    /** Top-left corner of the outline's bounds; null until a point is added. */
    public Point minCorner;
    /** Bottom-right corner of the outline's bounds; null until a point is added. */
    public Point maxCorner;
    /** Centre of the outline's bounds, where a swipe through the key is aimed. */
    public Point center;

    /** Adds a corner point to a key outline and widens its bounds and centre to take it in. */
    public void addPoint(Point point) {
        // All three derived values are recomputed over every point on each add, so they are
        // current after addPoint; each add costs time in proportion to the number of points.
        points.add(point);
        updateMinCorner();
        updateMaxCorner();
        updateCenter();
    }

    /** Recomputes the top-left bounding corner, after points were moved in place. */
    public void updateMinCorner() {
        // With no points the corner keeps its last value, which is null at first.
        if (points.isEmpty()) return;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        for (Object o : points) {
            Point p = (Point) o;
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
        }
        // A new Point is made on each call, so references to the old corner keep its old value.
        minCorner = new Point(minX, minY);
    }

    /** Recomputes the bottom-right bounding corner, after points were moved in place. */
    public void updateMaxCorner() {
        if (points.isEmpty()) return;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Object o : points) {
            Point p = (Point) o;
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        maxCorner = new Point(maxX, maxY);
    }

    /** Recomputes the centre from the points' bounds, after points were moved in place. */
    public void updateCenter() {
        if (points.isEmpty()) return;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Object o : points) {
            Point p = (Point) o;
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        // This is the centre of the bounds, not the mean of the points: corners (0,0), (10,0),
        // (0,4) and (10,4) give (5,2).
        center = new Point((minX + maxX) / 2f, (minY + maxY) / 2f);
    }

    /** Whether (x, y) lies within the outline's bounds, edges included. */
    public boolean contains(float x, float y) {
        // False before any point is added, as both corners are null then. With bounds (0,0) to
        // (10,4), the point (10,4) is inside and (10.1,4) is not.
        return minCorner != null && maxCorner != null
                && x >= minCorner.x && x <= maxCorner.x && y >= minCorner.y && y <= maxCorner.y;
    }
}
