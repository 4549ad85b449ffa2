/*
 * Holds one training sample and converts it to and from JSON, with each stroke an array of points
 * and each point an array of four numbers. fromJson reads the same keys toJson writes. A new
 * sample gets a random id, the current time and quality 1, but fromJson replaces these with the
 * stored values or with its own fallbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handwriting training sample: the character drawn, its strokes and the canvas it was drawn
 * on. Stored as JSON in hw_samples.data and uploaded by the sync service.
 */
public final class HandwritingSample {
    /** Unique id, the row key in hw_samples.sample_id. */
    public String sampleId = UUID.randomUUID().toString();
    /** Id of the trained character from the charset. */
    public String characterId;
    /** Text the character writes. */
    public String unicode;
    /** The strokes drawn, in order. */
    public List<Stroke> strokes = new ArrayList<>();
    /** Canvas size in pixels when the sample was drawn. */
    public int width;
    public int height;
    /** Where the sample came from; "user" for training. */
    public String source = "user";
    /** Writing zone of the character ("top", "middle", ...). */
    public String position;
    /** Creation time in milliseconds. */
    public long createdAt = System.currentTimeMillis();
    /** Quality from 0 to 1; 1 until a scorer says otherwise. */
    public float qualityScore = 1.0f;

    /** The text the sample shows, for lists and filters: the unicode, else the character id. */
    public String text() {
        // Gives null only when both unicode and characterId are null.
        return unicode != null ? unicode : characterId;
    }

    /** The whole sample as JSON; each point is [x, y, time, pressure]. */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("sampleId", sampleId);
        // Android's JSONObject.put removes a key whose value is null, so null fields are left out
        // and fromJson's null fallbacks restore them.
        o.put("characterId", characterId);
        o.put("unicode", unicode);
        o.put("width", width);
        o.put("height", height);
        o.put("source", source);
        o.put("position", position);
        o.put("createdAt", createdAt);
        // Floats are stored as doubles and narrowed back with a cast in fromJson.
        o.put("qualityScore", (double) qualityScore);
        JSONArray strokeArray = new JSONArray();
        for (Stroke stroke : strokes) {
            JSONArray pointArray = new JSONArray();
            for (Point2 p : stroke.points) {
                JSONArray point = new JSONArray();
                // A point is written as [x, y, time, pressure], for example [12.5, 30.0, 400,
                // 0.8]; fromJson requires positions 0 and 1.
                point.put((double) p.x).put((double) p.y).put(p.t).put((double) p.pressure);
                pointArray.put(point);
            }
            strokeArray.put(pointArray);
        }
        o.put("strokes", strokeArray);
        return o;
    }

    /** Reads a sample written by {@link #toJson()}. */
    public static HandwritingSample fromJson(JSONObject o) throws JSONException {
        HandwritingSample sample = new HandwritingSample();
        // Only sampleId is required. getString throws JSONException when it is missing, so a
        // sample without an id fails as a whole.
        sample.sampleId = o.getString("sampleId");
        sample.characterId = o.optString("characterId", null);
        sample.unicode = o.optString("unicode", null);
        sample.width = o.optInt("width");
        sample.height = o.optInt("height");
        sample.source = o.optString("source", "user");
        sample.position = o.optString("position", null);
        // A missing createdAt reads as 0, not as the current time, and a missing width or height
        // also reads as 0.
        sample.createdAt = o.optLong("createdAt");
        sample.qualityScore = (float) o.optDouble("qualityScore", 1.0);
        JSONArray strokeArray = o.optJSONArray("strokes");
        if (strokeArray != null) {
            for (int s = 0; s < strokeArray.length(); s++) {
                // A stroke or point that is not an array, or a point with fewer than two numbers,
                // throws and aborts the whole sample.
                JSONArray pointArray = strokeArray.getJSONArray(s);
                Stroke stroke = new Stroke();
                for (int i = 0; i < pointArray.length(); i++) {
                    JSONArray p = pointArray.getJSONArray(i);
                    // When a point has only x and y, its time defaults to 0 and its pressure to
                    // 1.0.
                    stroke.addPoint((float) p.getDouble(0), (float) p.getDouble(1),
                            p.optLong(2), (float) p.optDouble(3, 1.0));
                }
                sample.strokes.add(stroke);
            }
        }
        return sample;
    }
}
