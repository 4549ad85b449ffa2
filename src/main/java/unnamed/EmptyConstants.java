/*
 * Shared static helpers: equality that tolerates null, raw asset opening, and turning a
 * HandwritingSample into a matcher template or into upload features. toTemplate keeps the sample's
 * identity and its strokes that have points. extractFeatures passes those same strokes through
 * ClockProvider.resample and flattens the resulting points; featuresToJson wraps the flattened
 * values in a JSON object. Both conversions go through strokesOf, so empty strokes are dropped the
 * same way in each.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the bundled data and the handwriting samples: opening asset files, turning a
 * sample into a matcher template and into upload features.
 */
public final class EmptyConstants {
    private EmptyConstants() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean objectsEqual(Object a, Object b) {
        // A null a against a non-null b gives false without calling equals. Otherwise a's own
        // equals decides the answer.
        return a == b || (a != null && a.equals(b));
    }

    /** Opens a file from the app's assets as it is stored. */
    public static InputStream openAsset(Context context, String path) throws IOException {
        // The caller owns the returned stream and must close it. A path that is not in the assets
        // throws an IOException.
        return context.getAssets().open(path);
    }

    /**
     * A matcher template from a training sample: its id, text and zone, and its strokes as {x, y}
     * points. Strokes without points are left out, so a sample without ink gives no strokes.
     */
    public static HandwritingTemplate toTemplate(HandwritingSample sample) {
        HandwritingTemplate template = new HandwritingTemplate();
        template.id = sample.sampleId;
        template.label = sample.unicode;
        template.position = sample.position;
        // Only strokes is rebuilt here; id, label and position are assigned from the sample as
        // they are.
        template.strokes = strokesOf(sample.strokes);
        return template;
    }

    /** The sample's ink as the matcher resamples it, flattened to x, y pairs. */
    public static FeatureSet extractFeatures(HandwritingSample sample) {
        // resample receives only the strokes that have points. Each point it returns is read as x
        // at index 0 and y at index 1.
        float[][] points = ClockProvider.resample(strokesOf(sample.strokes));
        // Two floats per point: 3 points give 6 values, laid out x0, y0, x1, y1, x2, y2.
        float[] values = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            values[2 * i] = points[i][0];
            values[2 * i + 1] = points[i][1];
        }
        // The stroke count includes strokes without points, even though those strokes add no
        // values.
        return new FeatureSet(values, sample.strokes.size());
    }

    /** {"features": [x0, y0, x1, y1, ...]}. */
    public static JSONObject featuresToJson(FeatureSet features) throws JSONException {
        JSONArray array = new JSONArray();
        // Each float is widened to double before it is stored, which can show extra digits: 0.1f
        // becomes 0.10000000149011612.
        for (float v : features.values) array.put((double) v);
        JSONObject o = new JSONObject();
        o.put("features", array);
        return o;
    }

    /** The strokes that have points, each as {x, y} pairs. */
    private static float[][][] strokesOf(List<Stroke> strokes) {
        int count = 0;
        // The first pass only counts, so the array can be given its exact size. Strokes with 5, 0
        // and 3 points give a count of 2.
        for (Stroke s : strokes) if (!s.points.isEmpty()) count++;
        float[][][] out = new float[count][][];
        int i = 0;
        // The second pass fills the array in input order, so that example holds the first and
        // third strokes.
        for (Stroke s : strokes) if (!s.points.isEmpty()) out[i++] = s.features();
        return out;
    }
}
