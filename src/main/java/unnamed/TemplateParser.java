/*
 * Reads the whole input into a string and picks the array or wrapper form by its first character.
 * Each labelled entry then becomes a HandwritingTemplate, with its strokes copied into float
 * arrays.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads handwriting template files. A file is either a JSON array of templates or an object whose
 * "templates" array holds them; each template has "label", optional "id" and "position", and
 * "strokes": an array of strokes, each an array of [x, y] points.
 */
public final class TemplateParser {
    private TemplateParser() {
    }

    /** All templates of the file; entries without a label are left out. */
    public static ArrayList<HandwritingTemplate> parse(Reader in) throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(in);
        String line;
        while ((line = reader.readLine()) != null) text.append(line).append('\n');
        String json = text.toString().trim();
        // Surrounding whitespace is trimmed first, so a file that starts with spaces and then [ is
        // still read as a bare array.
        JSONArray array = json.startsWith("[") ? new JSONArray(json)
                : new JSONObject(json).getJSONArray("templates");
        ArrayList<HandwritingTemplate> templates = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            String label = o.optString("label", null);
            if (label == null || label.isEmpty()) continue;
            HandwritingTemplate template = new HandwritingTemplate();
            template.label = label;
            // A missing id becomes label-index; for example, label ka at index 2 gives ka-2, and
            // the index counts skipped entries too.
            template.id = o.optString("id", label + "-" + i);
            template.position = o.optString("position", null);
            JSONArray strokes = o.optJSONArray("strokes");
            // A template without strokes gets an empty array rather than null.
            int count = strokes == null ? 0 : strokes.length();
            template.strokes = new float[count][][];
            for (int s = 0; s < count; s++) {
                JSONArray points = strokes.getJSONArray(s);
                float[][] xy = new float[points.length()][];
                for (int p = 0; p < xy.length; p++) {
                    JSONArray point = points.getJSONArray(p);
                    // Only the first two numbers of a point are read, and a point with fewer
                    // throws JSONException.
                    xy[p] = new float[]{(float) point.getDouble(0), (float) point.getDouble(1)};
                }
                template.strokes[s] = xy;
            }
            templates.add(template);
        }
        return templates;
    }
}
