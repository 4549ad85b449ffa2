/*
 * Stateless static helpers of three kinds: message formatting for index checks, reflection type
 * helpers used by TypeKey, and geometry for swipe-gesture paths. The path helpers share one
 * representation, lists of Point in a 1000-by-1000 template space. smoothCurve builds a template
 * from key centres, parsePoints reads a stored one, normalize clamps a recorded one, and
 * blendTemplate moves a template towards a sample. fitCurve strips position and size from raw
 * coordinate arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by several classes.
 */
public final class CurveUtils {

    private CurveUtils() {
    }

    /**
     * Fills each "%s" of template with the next argument, in order, for the index-check messages of
     * CurveUtils2: formatMessage("%s (%s) must not be negative", "index", -1) gives
     * "index (-1) must not be negative". Arguments left over are appended in square brackets.
     */
    public static String formatMessage(String template, Object... args) {
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            // When there are more arguments than placeholders, filling stops here and the
            // remaining arguments go to the bracketed tail.
            if (at == -1) {
                break;
            }
            builder.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        // Copies the template text after the last filled placeholder; unfilled placeholders stay
        // as literal %s, e.g. formatMessage("%s and %s", 1) gives "1 and %s".
        builder.append(template, start, template.length());
        // Example: formatMessage("x=%s", 1, 2, 3) fills x=1, finds no further %s, then appends "
        // [2, 3]", giving "x=1 [2, 3]".
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    // Types, as Gson's $Gson$Types handles them for TypeKey.

    /** The type in the form TypeKey compares and hashes; the JDK's own types already are. */
    public static java.lang.reflect.Type resolve(java.lang.reflect.Type type) {
        return type;
    }

    /** The class behind a type: itself, the raw class of a parameterized type, else Object. */
    public static Class rawType(java.lang.reflect.Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof java.lang.reflect.ParameterizedType) {
            return rawType(((java.lang.reflect.ParameterizedType) type).getRawType());
        }
        if (type instanceof java.lang.reflect.GenericArrayType) {
            Class component = rawType(((java.lang.reflect.GenericArrayType) type).getGenericComponentType());
            // Building a zero-length array of the component class yields the array class, e.g. a
            // generic array of List<String> resolves to List[].class.
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        // Type variables and wildcards are not matched above and fall through to Object.
        return Object.class;
    }

    /** Whether two types are the same type. */
    public static boolean typesEqual(java.lang.reflect.Type a, java.lang.reflect.Type b) {
        // Uses the types' own equals, so two distinct Type objects match only if equals says so;
        // null matches only null.
        return a == null ? b == null : a.equals(b);
    }

    /** The type as written in source: java.util.List<java.lang.String>. */
    public static String typeToString(java.lang.reflect.Type type) {
        return type instanceof Class ? ((Class) type).getName() : type.toString();
    }

    // Swipe templates: paths in the 1000 x 1000 template space of the swipe decoder, stored as
    // text "x:y|x:y|...".

    /** Side of the square template space that swipe templates are kept in. */
    public static final float TEMPLATE_SIZE = 1000f;

    /**
     * The smooth path a swipe through the given key centres follows: a Catmull-Rom curve through
     * every centre, 8 points per stretch between two centres, ending on the last centre.
     */
    public static ArrayList<Point> smoothCurve(List keyCentres) {
        ArrayList<Point> out = new ArrayList<>();
        int n = keyCentres.size();
        if (n == 0) {
            return out;
        }
        // Each stretch i uses the centres before and after it as Catmull-Rom control points. At
        // the ends the index is clamped, so the first and last centres stand in for the missing
        // neighbours.
        for (int i = 0; i < n - 1; i++) {
            Point p0 = (Point) keyCentres.get(Math.max(0, i - 1));
            Point p1 = (Point) keyCentres.get(i);
            Point p2 = (Point) keyCentres.get(i + 1);
            Point p3 = (Point) keyCentres.get(Math.min(n - 1, i + 2));
            // t runs 0, 0.125 up to 0.875 and never reaches 1, so each stretch starts on its own
            // centre and the next stretch supplies its end. n centres give 8(n-1)+1 points, e.g. 3
            // centres give 17.
            for (int step = 0; step < 8; step++) {
                float t = step / 8f;
                float t2 = t * t;
                float t3 = t2 * t;
                // Uniform Catmull-Rom polynomial with factor 0.5; at t=0 it reduces to exactly p1.
                float x = 0.5f * (2f * p1.x + (p2.x - p0.x) * t
                        + (2f * p0.x - 5f * p1.x + 4f * p2.x - p3.x) * t2
                        + (3f * p1.x - p0.x - 3f * p2.x + p3.x) * t3);
                float y = 0.5f * (2f * p1.y + (p2.y - p0.y) * t
                        + (2f * p0.y - 5f * p1.y + 4f * p2.y - p3.y) * t2
                        + (3f * p1.y - p0.y - 3f * p2.y + p3.y) * t3);
                out.add(new Point(x, y));
            }
        }
        // The final centre is added on its own because t never reaches 1. With a single centre the
        // loop is skipped and the path is that one point.
        Point last = (Point) keyCentres.get(n - 1);
        out.add(new Point(last.x, last.y));
        return out;
    }

    /**
     * A path read from a swipe data file, copied into the template space: coordinates that stray
     * outside 0 to 1000 (a finger running off the keyboard's edge) are clamped to it.
     */
    public static ArrayList<Point> normalize(List points) {
        ArrayList<Point> out = new ArrayList<>(points.size());
        for (Object o : points) {
            Point p = (Point) o;
            // Each axis is clamped separately, e.g. (1040, -12) becomes (1000, 0); points already
            // inside are copied unchanged.
            out.add(new Point(Math.max(0f, Math.min(TEMPLATE_SIZE, p.x)),
                    Math.max(0f, Math.min(TEMPLATE_SIZE, p.y))));
        }
        return out;
    }

    /**
     * The points of a path stored as "x:y|x:y|..." (SampleDatabase.encodeTemplate), or null when
     * the text is null, empty or has a pair that is not two numbers.
     */
    public static ArrayList<Point> parsePoints(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // split takes a regex, so the bar is escaped. A trailing bar adds no empty pair, because
        // split drops trailing empty strings, but a leading bar yields an empty pair that rejects
        // the text.
        String[] pairs = text.split("\\|");
        ArrayList<Point> out = new ArrayList<>(pairs.length);
        for (String pair : pairs) {
            String[] xy = pair.split(":");
            // A pair with a missing or extra colon rejects the whole text rather than skipping
            // just that pair.
            if (xy.length != 2) {
                return null;
            }
            try {
                out.add(new Point(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return out;
    }

    /**
     * Moves a learned template towards a new sample of the same word: each point becomes
     * old + (new - old) * rate, so rate 1 takes the sample and rate 0 keeps the template. Both
     * paths must have the same number of points.
     */
    public static ArrayList<Point> blendTemplate(List template, List sample, float rate) {
        // Points are paired by index and the loop stops at the shorter list, dropping the longer
        // path's extra points. Example: rate 0.25 moves (100,200) towards (200,200) to (125,200).
        int n = Math.min(template.size(), sample.size());
        ArrayList<Point> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            Point a = (Point) template.get(i);
            Point b = (Point) sample.get(i);
            out.add(new Point(a.x + (b.x - a.x) * rate, a.y + (b.y - a.y) * rate));
        }
        return out;
    }

    /**
     * The shape of a curve with its place and size taken out, so gestures drawn anywhere and at
     * any size can be compared by shape alone: the points moved so their centroid is at the origin
     * and scaled so the longer side of their bounds is 1. Returns {xs, ys}; a curve of one spot
     * gives all zeros.
     */
    public static float[][] fitCurve(float[] xs, float[] ys) {
        int n = Math.min(xs.length, ys.length);
        float[] nx = new float[n];
        float[] ny = new float[n];
        if (n == 0) {
            return new float[][]{nx, ny};
        }
        float sumX = 0f, sumY = 0f;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            sumX += xs[i];
            sumY += ys[i];
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        float cx = sumX / n;
        float cy = sumY / n;
        // Dividing both axes by the longer side keeps the aspect ratio: a 200-by-100 box maps to
        // 1-by-0.5.
        float scale = Math.max(maxX - minX, maxY - minY);
        // When all points are equal the extent is zero; returning the zero-filled arrays avoids
        // dividing by zero.
        if (scale <= 0f) {
            return new float[][]{nx, ny};
        }
        for (int i = 0; i < n; i++) {
            nx[i] = (xs[i] - cx) / scale;
            ny[i] = (ys[i] - cy) / scale;
        }
        return new float[][]{nx, ny};
    }
}
