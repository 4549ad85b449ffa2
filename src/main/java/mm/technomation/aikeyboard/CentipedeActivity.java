/*
 * Builds on-screen key geometry from a JSON asset, loads one of three word lists from assets, and
 * hands the activity to a CentipedeTask created with 0 (Latin), 1 (Myanglish) or 2 (Myanmar
 * script). Each start button toggles. While a run is active it calls stopRun; otherwise it checks
 * a per-mode completion flag in AppPreferences, loads a layout into keyRows and calls the matching
 * prepare method. The prepare methods resume from a word index saved in preferences and fill the
 * public lists words and frequencies before the task is created with this activity. Static helpers
 * turn text into a swipe path over key shapes and score such a path against keys.
 */
package mm.technomation.aikeyboard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelListener2;
import unnamed.CentipedeResetListener;
import unnamed.CentipedeTask;
import unnamed.CharWeight;
import unnamed.ClockProvider;
import unnamed.EdgeToEdgeHelper;
import unnamed.ViewIds2;
import unnamed.ItemList;
import unnamed.KeyDefinition;
import unnamed.LayoutIds;
import unnamed.Point;
import unnamed.StringPair;
import unnamed.UiHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CentipedeActivity extends AppCompatActivity {

    /**
     * Wraps view lookup, text, enable state and toasts for the layout ids used below; it is
     * created in onCreate, so no UI method may run before that.
     */
    public UiHelper ui;
    /**
     * Persistent store for the apiKey and for each mode's resume index and completion flag, all
     * saved as strings and parsed where needed.
     */
    public AppPreferences preferences;
    public Context appContext;
    /**
     * Keyboard size in pixels, set by loadKeyboardLayout: the width is a percentage of the screen
     * width, the height a fixed 290 dp.
     */
    public float keyboardHeight, keyboardWidth;
    /**
     * One ItemList of KeyDefinition per key row, rebuilt by loadKeyboardLayout and scanned by
     * traceTextPath; it must be created in onCreate before any layout is loaded.
     */
    public ArrayList keyRows;

    /**
     * True from the moment a prepare method starts until stopRun; the start buttons use it to act
     * as Stop while a run is active.
     */
    public boolean running = false;
    /**
     * words holds one entry per loaded word from the resume index onward; candidates is cleared
     * before each run but not filled in this class.
     */
    public ArrayList words, candidates;
    /**
     * Line index in the current word list where loading resumes, read from the preference key of
     * the active mode.
     */
    public int wordIndex = 0;
    /**
     * traceTextPath reads inputText, normalises it in place and writes the traced key sequence to
     * outputText.
     */
    public String inputText = "", outputText = "";
    /**
     * Frequencies kept as strings, added by the prepare methods alongside words.
     */
    public ArrayList frequencies;
    /**
     * Myanglish only: for each word, its variant spellings joined with '|'.
     */
    public ArrayList wordMappings;
    /**
     * Myanmar only: pairs of unescaped strings read from mm_string_replacements.txt.
     */
    public ArrayList replacements;


    /**
     * Simulates a swipe over the keyboard for inputText. It maps each character to the center of a
     * matching key, joins successive centers with a stepped line, then lists every key that line
     * passes through. It needs keyRows loaded and every key center computed, which
     * loadKeyboardLayout does. The result overwrites outputText.
     */
    public static void traceTextPath(CentipedeActivity activity) {
        // Step 1: Identify the Start and End Cursor Points for Each Character
        ArrayList<Point> points = new ArrayList<>();

        // Everything but ASCII letters and digits is removed before matching, so "Don't!" becomes
        // "dont" and punctuation keys never take part in a path.
        activity.inputText = activity.inputText.replaceAll("[^a-zA-Z0-9]", "");
        activity.inputText = activity.inputText.toLowerCase(); /* Case insensitive */

        // Matching compares each key's numeric code, cast to char, with the character. The break
        // leaves only the key loop, so the same character is still looked up in later rows.
        for (int i = 0; i < activity.inputText.length(); i++)
            for (int row = 0; row < activity.keyRows.size(); row++)
                for (int key = 0; key < ((ItemList)activity.keyRows.get(row)).items.size(); key++)
                    if ((char)((ItemList)activity.keyRows.get(row)).getItem(key).getCode() == activity.inputText.charAt(i)) {
                        ClockProvider keyPath = ((ItemList)activity.keyRows.get(row)).getItem(key).shape;

                        points.add((Point) keyPath.center);
                        Log.d("Centipede", "Match: " + (char)((ItemList)activity.keyRows.get(row)).getItem(key).getCode() + " " + activity.inputText.charAt(i));
                        break;
                    }

        // Step 2: Calculate Path Between Characters
        ArrayList<Point> cursorPath = new ArrayList<>();
        // Each pair of neighbouring points forms one segment. A one-character input has no segment
        // and gives an empty path, so outputText becomes empty.
        for (int i = 0; i < activity.inputText.length() - 1; i++) {
            Point start = points.get(i);
            Point end = points.get(i + 1);

            // Step along the line segment between start and end and collect the points on it
            cursorPath.add(start);

            // Distances are absolute and direction lives in ox and oy, so every branch steps
            // toward the end. The slope dy / dx is infinite when dx is 0, which does not throw for
            // doubles, and only the two sloped branches use it, where both values are nonzero.
            double dx = Math.abs(end.x - start.x);
            double dy = Math.abs(end.y - start.y);

            // Calculate slope
            double m = dy / dx;

            // Initialize starting point
            double cx = start.x;
            double cy = start.y;

            // Offsets based on direction
            double ox = start.x < end.x ? 1 : -1;
            double oy = start.y < end.y ? 1 : -1;

            // Edge case: Vertical or horizontal lines
            if (dx == 0 && dy == 0) {
                // Single point, no line
            } else if (dx == 0) {
                // Vertical line
                while (true) {
                    // Vertical run: y moves one pixel per step and stops once the rounded y equals
                    // the rounded end y; the horizontal branch below does the same along x.
                    cy = cy + oy;
                    cursorPath.add(new Point(Math.round(cx), Math.round(cy)));
                    if (Math.round(cy) == Math.round(end.y)) break;
                }
            } else if (dy == 0) {
                // Horizontal line
                while (true) {
                    cx = cx + ox;
                    cursorPath.add(new Point(Math.round(cx), Math.round(cy)));
                    if (Math.round(cx) == Math.round(end.x)) break;
                }
            } else if (dx >= dy) {
                // Shallow slope: increment x by 1 step at a time, then increment y by the slope
                while (true) {
                    // Shallow run: x advances one pixel and y advances by the slope. Example: from
                    // (0,0) to (4,2) m is 0.5, and the rounded points are (1,1), (2,1), (3,2),
                    // (4,2), because Math.round takes 0.5 and 1.5 up.
                    cx = cx + ox;
                    cy += oy * m;

                    cursorPath.add(new Point(Math.round(cx), Math.round(cy)));

                    if (Math.round(cx) == Math.round(end.x)) break;
                }
            } else {
                // Steep slope: increment y by 1 step at a time, then increment x by the inverse slope
                while (true) {
                    // Steep run mirrors the shallow one with the axes swapped: y moves one pixel
                    // and x moves by 1 / m, which is below 1 here because dy > dx.
                    cx += ox / m;
                    cy = cy + oy;

                    cursorPath.add(new Point(Math.round(cx), Math.round(cy)));

                    if (Math.round(cy) == Math.round(end.y)) break;
                }
            }

            // Add the last point explicitly to ensure the endpoint is included
            cursorPath.add(end);
        }

        // Step 3: Collect the keys along the path, skipping consecutive duplicates
        ArrayList<Character> finalText = new ArrayList<>();
        // Starts as a character that no letter key is expected to carry, so the first key hit is
        // added unless its code is '~'.
        char lastChar = '~'; // Arbitrary non-character to handle initialization

        // Each segment ends with its end center even when the stepping loop already reached it;
        // the repeat does no harm because only a change of key is recorded. Every key holding a
        // point is checked, with no break, so keys crossed between two letters also appear, and
        // outputText is the whole trail. In "hello" both l's share one center, that segment stays
        // on one key, and only one l is added.
        for (int i = 0; i < cursorPath.size(); i++)
            for (int row = 0; row < activity.keyRows.size(); row++)
                for (int key = 0; key < ((ItemList)activity.keyRows.get(row)).items.size(); key++) {
                    ClockProvider keyPath = ((ItemList) activity.keyRows.get(row)).getItem(key).shape;

                    if (keyPath.contains(cursorPath.get(i).x, cursorPath.get(i).y)) {
                        char c = (char) ((ItemList)activity.keyRows.get(row)).getItem(key).getCode();

                        if (lastChar != c) {
                            finalText.add(c);
                            lastChar = c;
                        }
                    }
                }

        // Convert final text to a string and output the result
        StringBuilder outputText = new StringBuilder();
        for (int i = 0; i < finalText.size(); i++)
            outputText.append(finalText.get(i));

        // The string is built from the list only once the whole path has been scanned.
        activity.outputText = outputText.toString();
    }

    /**
     * Walks a sampled path and returns one CharWeight per run of consecutive points that land on
     * the same key, weighted by how close the path passes to that key's center. For each point
     * except the last, the first key whose shape holds it decides the character; points on no key
     * are ignored and do not end a run. Each step in a run scores (r - d) / r * 100, where d is
     * the distance from the key center to the segment toward the next point and r is half the
     * key's bounding-box diagonal; the run keeps its highest score.
     */
    public static ArrayList scorePath(ArrayList<Point> path, ArrayList<KeyDefinition> keys) {
        ArrayList<CharWeight> scores = new ArrayList<>();

        int keyCount = keys.size();
        double maxScore = 0.0;
        char prevChar = '~';

        for (int i = 0; i < path.size() - 1; i++) {
            Point currentPoint = path.get(i);
            for (int k = 0; k < keyCount; k++) {
                KeyDefinition key = keys.get(k);

                if (key.shape.contains(currentPoint.x, currentPoint.y)) {
                    // A key labelled with a single one of these symbols is skipped, yet the break
                    // below still ends the search, so such a point counts for nothing.
                    if (!key.label.matches("[!@#$%^&*()\\-+]")) {
                        // The character comes from the first space-separated number in the key
                        // code, so a code of "97 65" gives 'a'.
                        char currentChar = (char)(Integer.parseInt(key.code.split(" ")[0]));

                        // Only the second and later points of a run are scored; the point that
                        // enters a key just opens the run.
                        if (prevChar == currentChar) {
                            // Check for path crossing the key
                            Point nextPoint = path.get(i + 1);

                            key.shape.updateCenter();

                            // Calculate the distance from the key center to the line segment
                            double distance = pointToSegmentDistance((Point) key.shape.center, currentPoint, nextPoint);

                            key.shape.updateMinCorner();
                            key.shape.updateMaxCorner();
                            // Example: corners (0,0) and (60,80) give a diagonal of 100 and r =
                            // 50; a segment passing 10 from the center scores (50 - 10) / 50 * 100
                            // = 80.
                            double keyRadius = ((Point) key.shape.minCorner).distanceTo((Point) key.shape.maxCorner) / 2.0;

                            // Calculate score based on proximity
                            double cScore = ((keyRadius - distance) / keyRadius) * 100.0;

                            // Each run starts at 0, so a path that never comes within r of the
                            // center, which would score below zero, leaves the weight at 0.
                            if (cScore > maxScore)
                                maxScore = cScore; // Update the max score for the charWeight
                        } else {
                            // A change of key closes the previous run; the '~' sentinel means no
                            // run is open yet.
                            if (prevChar != '~') {
                                // Add charWeight weight to the list
                                CharWeight charWeight = new CharWeight();
                                charWeight.ch = prevChar;
                                charWeight.weight = maxScore;
                                scores.add(charWeight);
                                maxScore = 0;
                            }

                            prevChar = currentChar;
                        }
                    }

                    break;
                }
            }
        }

        // Add last character to the score list

        CharWeight charWeight = new CharWeight();
        // The final run is appended after the loop; with fewer than two points, or a path that
        // touches no key, this single entry carries '~' and 0.
        charWeight.ch = prevChar;
        charWeight.weight = maxScore;
        scores.add(charWeight);

        return scores;
    }

    public static String unescapeJavaString(String st) {
        StringBuilder sb = new StringBuilder(st.length());
        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            if (ch == '\\') {
                // A backslash at the very end is read as an escaped backslash, so a single
                // trailing backslash stays as one backslash.
                char nextChar = (i == st.length() - 1) ? '\\' : st.charAt(i + 1);
                // Octal escape?
                if (nextChar >= '0' && nextChar <= '7') {
                    // Up to two more octal digits are taken greedily, each time checking that one
                    // more character exists. Example: "\101x" reads 101 in base 8, which is 65,
                    // appends 'A' and continues at 'x'.
                    String code = "" + nextChar;
                    i++;
                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                            && st.charAt(i + 1) <= '7') {
                        code += st.charAt(i + 1);
                        i++;
                        if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                                && st.charAt(i + 1) <= '7') {
                            code += st.charAt(i + 1);
                            i++;
                        }
                    }
                    sb.append((char) Integer.parseInt(code, 8));
                    continue;
                }
                switch (nextChar) {
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case '\"':
                        ch = '\"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    // Hex Unicode: u????
                    case 'u':
                        if (i >= st.length() - 5) {
                            ch = 'u';
                            break;
                        }
                        int code = Integer.parseInt(
                                "" + st.charAt(i + 2) + st.charAt(i + 3) + st.charAt(i + 4)
                                        + st.charAt(i + 5), 16);
                        sb.append(Character.toChars(code));
                        i += 5;
                        continue;
                }
                // Skips the escape letter, so only the translated character is appended below.
                i++;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Shortest distance from p to the segment s1–s2. It projects p onto the line, clamps the
     * projection parameter to the segment's ends, and returns the distance to that nearest point.
     */
    private static double pointToSegmentDistance(Point p, Point s1, Point s2) {
        double A = (double) p.x - s1.x;
        double B = (double) p.y - s1.y;
        double C = (double) s2.x - s1.x;
        double D = (double) s2.y - s1.y;

        double dot = A * C + B * D;
        double len_sq = C * C + D * D;
        // With a zero-length segment param stays -1, so the distance is measured to s1.
        double param = -1;
        if (len_sq != 0) //in case of 0 length line
            param = dot / len_sq;

        double xx, yy;

        // Example: p (5,5), s1 (0,0), s2 (10,0) give dot 50, len_sq 100 and param 0.5, so the
        // nearest point is (5,0) and the distance 5. For p (15,5) param is 1.5, so s2 is used and
        // the result is √50.
        if (param < 0) {
            xx = s1.x;
            yy = s1.y;
        }
        else if (param > 1) {
            xx = s2.x;
            yy = s2.y;
        }
        else {
            xx = s1.x + param * C;
            yy = s1.y + param * D;
        }

        double dx = p.x - xx;
        double dy = p.y - yy;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Reads assets/<keyboard>.json and rebuilds keyRows with one rectangular ClockProvider shape
     * per key, in pixels. The JSON gives the keyboard width as a percentage of the screen width, a
     * default row height and a per-row key width as percentages, plus optional per-row and per-key
     * overrides. Each row's keys are laid out left to right and the row is then shifted to the
     * center. On a missing file or bad JSON the error is logged, and keyRows stays as it was at
     * the point of failure: the previous layout or a partly built one.
     */
    public final void loadKeyboardLayout(String keyboard) {
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        AssetManager assetManager = appContext.getAssets();
        double keyboardPercentage;
        float keyHeight = 0, keyWidth = 0, width = 0;

        try {
            // Read the keyboard layout definition from the assets
            InputStream inputStream = assetManager.open(keyboard + ".json");

            // Lines are joined without separators; JSON still parses, because newlines between
            // tokens are only whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder jsonString = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                jsonString.append(line);
            JSONObject jsonObject = new JSONObject(jsonString.toString());

            keyboardPercentage = jsonObject.getDouble("width");
            // Example: a "width" of 100 on a screen 1080 pixels wide gives keyboardWidth 1080.
            keyboardWidth = (float) (keyboardPercentage / 100.0 * dm.widthPixels);
            float keyRowHeight = 0;
            // The height is fixed at 290 dp converted to pixels, so at density 2.0 it is 580
            // pixels; every height percentage below is taken of this value.
            keyboardHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, dm);
            keyboardPercentage = jsonObject.getDouble("keyRowHeight");
            // Example: a keyRowHeight of 25 makes rows a quarter of the keyboard height, 145
            // pixels in the case above.
            keyRowHeight = (float) (keyboardPercentage / 100.0 * keyboardHeight);
            Log.d("Centipede", "AllocateKeyboard/KeyRowHeight: " + keyRowHeight);
            Log.d("Centipede", "AllocateKeyboard/Height: " + keyboardHeight);

            JSONArray keyRowsJSON = jsonObject.getJSONArray("keyRows");

            // Cleared only after the file opened and the top-level fields parsed, so a missing
            // asset leaves the previous layout in place.
            keyRows.clear();
            for (int i = 0; i < keyRowsJSON.length(); i++) {
                // A row "height" replaces keyRowHeight itself, so it also becomes the default for
                // every later row that has none.
                if (keyRowsJSON.getJSONObject(i).has("height"))
                    keyRowHeight = (float) (keyboardHeight * (keyRowsJSON.getJSONObject(i).getDouble("height") / 100.0));

                ItemList itemList = new ItemList();
                // -1 marks that the row set no height; it then falls back to keyRowHeight just
                // below.
                float strHeight = -1;

                if (keyRowsJSON.getJSONObject(i).has("height"))
                    strHeight = (float) (keyboardHeight * (keyRowsJSON.getJSONObject(i).getDouble("height") / 100.0));

                final JSONArray keysArray = keyRowsJSON.getJSONObject(i).getJSONArray("keys");
                if (strHeight == -1) strHeight = keyRowHeight;

                width = 0;
                // Calculate the widths of each key
                float rowKeyWidth = (float) (keyboardWidth * (keyRowsJSON.getJSONObject(i).getDouble("keyWidth") / 100.0));
                for (int k = 0; k < keysArray.length(); k++) {
                    keyHeight = strHeight;
                    keyWidth = rowKeyWidth;
                    String keyCode = keysArray.getJSONObject(k).getString("code");

                    // Keys with code -1000 only take up space in the row
                    if (!keyCode.equals(Integer.toString(-1000))) {
                        // Per-key width and height override the row defaults for this key only.
                        if (keysArray.getJSONObject(k).has("width"))
                            keyWidth = (float) (keyboardWidth * (keysArray.getJSONObject(k).getDouble("width") / 100.0));

                        if (keysArray.getJSONObject(k).has("height"))
                            keyHeight = (float)(keyboardHeight * (keysArray.getJSONObject(k).getDouble("height") / 100.0));

                        // The four points are the corners of the key's box. x runs from one past
                        // the row's running width to width plus keyWidth; y runs from the row
                        // index times the key height to one pixel short of the next multiple.
                        // Example: row 1, key height 145, width 0 and keyWidth 108 give x 1 to 108
                        // and y 145 to 289.
                        ClockProvider shapePath = new ClockProvider(9);
                        shapePath.addPoint(new Point(width + 1, i * keyHeight));
                        shapePath.addPoint(new Point(width + keyWidth, i * keyHeight));
                        shapePath.addPoint(new Point(width + 1, (i + 1) * keyHeight - 1));
                        shapePath.addPoint(new Point(width + keyWidth, (i + 1) * keyHeight - 1));

                        JSONObject keyObj = keysArray.getJSONObject(k);
                        KeyDefinition keyDef = new KeyDefinition(keysArray.getJSONObject(k).getString("label"), keyCode, shapePath);
                        keyDef.width = keyWidth;
                        keyDef.height = keyHeight;

                        if (keyObj.has("type"))
                            keyObj.getString("type");

                        String label_shifted = keyObj.optString("label_shifted", /* Default */"");
                        if (!label_shifted.isEmpty())
                            keyDef.shiftedLabel = label_shifted;

                        String code_shifted = keyObj.optString("code_shifted", /* Default */"");
                        if (!code_shifted.isEmpty())
                            keyDef.shiftedCode = code_shifted;

                        String type_shifted = keyObj.optString("type_shifted", /* Default */"");
                        if (!type_shifted.isEmpty())
                            keyDef.shiftedType = type_shifted;

                        itemList.items.add(keyDef);
                    }

                    // Spacer keys also advance width, so they leave a gap in the row without
                    // adding an item.
                    width += keyWidth;
                }
                // Center each key row
                width = (keyboardWidth - width) / 2;

                // Example: keyboardWidth 1080 and ten keys of 8 percent (86.4 each) fill 864, so
                // every point moves right by (1080 - 864) / 2 = 108.
                for (int k = 0; k < itemList.items.size(); k++) {
                    KeyDefinition keyDefinition = itemList.getItem(k);
                    ClockProvider keyPath = keyDefinition.shape;
                    ArrayList<Point> path = (ArrayList<Point>) keyPath.points;

                    for (int i2 = 0; i2 < path.size(); i2++) {
                        Point point = path.get(i2);

                        point.x += width;
                    }

                    // Corners and center are recomputed after the shift, so they reflect the
                    // centered position that traceTextPath reads.
                    keyPath.updateMinCorner();
                    keyPath.updateMaxCorner();
                    keyPath.updateCenter();
                }
                keyRows.add(itemList);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Centipede", "Allocate keyboard: Resource file not found!!!");
        } catch (JSONException e) {
            Log.e("Centipede", "Allocate keyboard: Json parsing error!!!");
            e.printStackTrace();
        }
        Log.d("Centipede", "Allocate keyboard: " + keyboard);
    }

    /**
     * Starts a Latin run. It locks the other two mode buttons, turns this mode's button into Stop,
     * resumes from the index saved under centipedeLastWordIndex, loads words with their
     * frequencies and creates CentipedeTask with 0.
     */
    public final void prepareLatinRun() {
        ui.id(ViewIds2.centipedeControlMm).disable();
        ui.id(ViewIds2.centipedeControlMr).disable();

        // running is set before the permission check, so if that check returns early this button
        // already acts as Stop and the other two buttons stay disabled.
        running = true;

        ui.id(ViewIds2.centipedeControl).text("Stop");
        ui.id(ViewIds2.centipedeInstruction).text("Tap \"stop\" to stop the centipede.");

        // Without storage write permission nothing is loaded. The system request is made only when
        // no rationale is due; otherwise only the toast is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

            ui.toast("Please give write permission to storage!");
            return;
        }

        AssetManager assetManager = appContext.getAssets();

        // Seeds the resume index on first use so the parse below has a number to read.
        if (preferences.getString("centipedeLastWordIndex", null) == null)
            preferences.put("centipedeLastWordIndex", "0");

        wordIndex = Integer.parseInt(preferences.getString("centipedeLastWordIndex", ""));

        Log.d("Centipede", "Current word: " + wordIndex);

        words.clear();
        candidates.clear();
        frequencies.clear();

        // Maps each lowercased word to 1,000,000 divided by its score in the CSV.
        HashMap labelMap = new HashMap<String, Integer>();

        try {
            InputStream inputStream = assetManager.open("tenK_with_scores.csv");

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = reader.readLine()) != null) {
                // Split the line by comma

                String[] parts = line.split(",");

                if (parts.length == 2) {
                    try {
                        String key = parts[0].trim().toLowerCase(); // Trim whitespace and convert to lowercase
                        // Integer division: a score of 250 gives 4000, and any score above
                        // 1,000,000 gives 0. Lines without exactly two comma-separated fields are
                        // skipped.
                        int value = (int)(1000000 / Integer.parseInt(parts[1].trim())); // Trim whitespace and parse the integer

                        // Insert the key-value pair into the HashMap
                        labelMap.put(key, value);
                    }
                    catch (NumberFormatException e) {
                        // Skip lines whose second part is not a valid integer
                    }
                }
            }

            reader.close();
        }
        catch (IOException exception) {
            Log.i("Centipede", "tenK_with_scores.csv not found!");
        }

        try {
            InputStream inputStream = assetManager.open("twentyk_sorted_frequency.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            int index = 0;

            while ((line = reader.readLine()) != null) {
                line = line.trim();

                // Blank lines are skipped before index is counted, so in this mode the saved index
                // counts non-blank lines only.
                if (line.isEmpty())
                    continue;

                // Lines before the saved index are read but not kept, so words begins at the first
                // word not yet done.
                if (index >= wordIndex) {
                    words.add(line);

                    String key = line.toLowerCase();
                    // Words missing from the CSV get a frequency of 50; each kept word adds
                    // exactly one frequency, which keeps the two lists aligned by position.
                    int frequency = 50;

                    if (labelMap.containsKey(key))
                        frequency = ((Integer)labelMap.get(key));

                    frequencies.add(String.valueOf(frequency));
                }

                index++;
            }

            reader.close();
        }
        catch (IOException exception) {
            Log.i("Centipede", "Word list resource file not found!");
        }

        // The task receives the activity itself and the number 0, where the other two runs pass 1
        // and 2; new URL[0] passes no arguments.
        CentipedeTask centipedeTask = new CentipedeTask(CentipedeActivity.this, 0);
        centipedeTask.execute(new URL[0]);
        Log.d("Centipede", "Centipede started!");
    }

    /**
     * Starts a Myanglish run the same way as the Latin one, using centipedeLastWordIndexMr and
     * myanglish_train.txt, and creates CentipedeTask with 1. Each line holds a word, a tab, then a
     * comma-separated list of variants written as text@number.
     */
    public final void prepareMyanglishRun() {
        ui.id(ViewIds2.centipedeControlMm).disable();
        ui.id(ViewIds2.centipedeControl).disable();

        running = true;

        ui.id(ViewIds2.centipedeControlMr).text("Stop");
        ui.id(ViewIds2.centipedeInstruction).text("Tap \"stop\" to stop the centipede.");

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            ui.toast("Please give write permission to storage!");
            return;
        }

        AssetManager assetManager = appContext.getAssets();

        if (preferences.getString("centipedeLastWordIndexMr", null) == null)
            preferences.put("centipedeLastWordIndexMr", "0");

        wordIndex = Integer.parseInt(preferences.getString("centipedeLastWordIndexMr", ""));
        Log.d("Centipede", "Current word: " + wordIndex);
        words.clear();
        candidates.clear();
        frequencies.clear();
        wordMappings.clear();

        try {
            InputStream inputStream = assetManager.open("myanglish_train.txt");

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            int index = 0;

            while ((line = reader.readLine()) != null) {
                // Here index counts every line, blank ones included, unlike the Latin loader.
                if (index >= wordIndex) {
                    line = line.trim();

                    StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                    int type = 0;

                    /* Myanglish train */
                    while (tokenizer.hasMoreTokens()) {
                        // The first column goes to words; the second is parsed into wordMappings
                        // and frequencies.
                        if (type == 0) {
                            words.add(tokenizer.nextToken());
                        } else if (type == 1) {
                            ArrayList strList = new ArrayList<String>();

                            StringTokenizer tokenizer2 = new StringTokenizer(tokenizer.nextToken(), ",");

                            // Comma-separated variants, each as "text@frequency"
                            while (tokenizer2.hasMoreTokens()) {
                                strList.add(tokenizer2.nextToken());
                            }

                            // Example: "ab@12,ac@30" gives the mapping "ab|ac" and the frequency
                            // 30, the largest number; a variant without @ counts as 0.
                            StringBuilder sb = new StringBuilder();
                            int frequency = 0;

                            for (int i = 0; i < strList.size(); i++) {
                                tokenizer2 = new StringTokenizer((String) strList.get(i), "@");
                                int subType = 0, giggle = 0;

                                while (tokenizer2.hasMoreTokens()) {
                                    if (subType == 0) {
                                        sb.append(tokenizer2.nextToken());

                                        if (i != strList.size() - 1)
                                            sb.append("|");
                                    } else {
                                        giggle = Integer.parseInt(tokenizer2.nextToken());
                                        subType = 0;
                                    }

                                    subType++;
                                }

                                if (giggle > frequency)
                                    frequency = giggle;
                            }

                            frequencies.add(Integer.toString(frequency));
                            wordMappings.add(sb.toString());
                            // type is reset here and then incremented to 1, so any further columns
                            // would again be read as variant lists.
                            type = 0;
                        }

                        type++;
                    }
                } else Log.d("Centipede", "Not loading yet: " + index);

                index++;
            }
        }
        catch (IOException exception) {
            Log.i("Centipede", "Word list resource file not found!");
        }

        CentipedeTask centipedeTask = new CentipedeTask(CentipedeActivity.this, 1);
        centipedeTask.execute(new URL[0]);
        Log.d("Centipede", "Centipede started!");
    }

    /**
     * Starts a Myanmar-script run from centipedeLastWordIndexMm and rev_myroman.txt, then loads
     * replacement pairs and creates CentipedeTask with 2. Of each tab-separated word line, only
     * the first column, the word, and the fourth, its frequency, are kept.
     */
    public final void prepareMyanmarRun() {
        ui.id(ViewIds2.centipedeControl).disable();
        ui.id(ViewIds2.centipedeControlMr).disable();

        running = true;

        ui.id(ViewIds2.centipedeControlMm).text("Stop");
        ui.id(ViewIds2.centipedeInstruction).text("Tap \"stop\" to stop the centipede.");

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

            ui.toast("Please give write permission to storage!");
            return;
        }

        AssetManager assetManager = appContext.getAssets();

        if (preferences.getString("centipedeLastWordIndexMm", null) == null)
            preferences.put("centipedeLastWordIndexMm", "0");

        wordIndex = Integer.parseInt(preferences.getString("centipedeLastWordIndexMm", null));
        Log.d("Centipede", "Current word: " + wordIndex);
        words.clear();
        candidates.clear();
        frequencies.clear();

        try {
            InputStream inputStream = assetManager.open("rev_myroman.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            int index = 0;

            while ((line = reader.readLine()) != null) {
                // As in the Myanglish loader, index counts every line.
                if (index >= wordIndex) {
                    line = line.trim();
                    StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                    int type = 0;

                    // Only the first (word) and fourth (frequency) columns are used
                    while (tokenizer.hasMoreTokens()) {
                        if (type == 2) {
                            tokenizer.nextToken();
                        } else if (type == 1) {
                            tokenizer.nextToken();
                        } else if (type == 0) {
                            String word = tokenizer.nextToken();

                            Log.d("Centipede", "Load MM: " + word);

                            words.add(word);
                        } else if (type == 3) {
                            frequencies.add(tokenizer.nextToken());
                        } else {
                            // After a fifth column type returns to 1, so in a longer line the
                            // eighth column would also be added to frequencies.
                            tokenizer.nextToken();
                            type = 0;
                        }

                        type++;
                    }
                } else Log.d("Centipede", "Not loading yet: " + index);

                index++;
            }

            /* Load Myanmar string replacements */

            inputStream = assetManager.open("mm_string_replacements.txt");

            reader = new BufferedReader(new InputStreamReader(inputStream));

            // This file is read in full on every Myanmar run, ignoring wordIndex, and its pairs
            // are appended to replacements.
            while ((line = reader.readLine()) != null) {
                line = line.trim();

                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                StringPair sp = new StringPair();
                int type = 0;

                while (tokenizer.hasMoreTokens()) {
                    // Unescaping lets the file spell control or Unicode characters as escapes. A
                    // third column would overwrite second, since type returns to 1 after each
                    // pair.
                    if (type == 0)
                        sp.first = unescapeJavaString(tokenizer.nextToken());
                    else if (type == 1) {
                        sp.second = unescapeJavaString(tokenizer.nextToken());
                        type = 0;
                    }

                    type++;
                }

                // Every line adds a pair, blank ones included. A single-column line leaves
                // second as StringPair sets it.
                replacements.add(sp);
            }
        }
        catch (IOException exception) {
            Log.i("Centipede", "Word list resource file not found!");
        }

        CentipedeTask centipedeTask = new CentipedeTask(CentipedeActivity.this, 2);
        centipedeTask.execute(new URL[0]);
        Log.d("Centipede", "Centipede started!");
    }

    /**
     * Only clears running and relabels two buttons and the instruction; nothing here cancels the
     * task or re-enables the buttons the prepare methods disabled.
     */
    public final void stopRun() {
        running = false;

        ui.id(ViewIds2.centipedeControlMm).text("Stopping...");
        ui.id(ViewIds2.centipedeControl).text("Stopping...");
        ui.id(ViewIds2.centipedeInstruction).text("Centipede stopping....");
        Log.d("Centipede", "Centipede stopping...");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_centipede);

        EdgeToEdgeHelper.apply(findViewById(android.R.id.content), false);

        ui = new UiHelper(this);
        preferences = new AppPreferences(getApplicationContext());

        words = new ArrayList();
        candidates = new ArrayList();
        frequencies = new ArrayList();
        wordMappings = new ArrayList();
        replacements = new ArrayList();

        // Without a non-empty apiKey the login screen is opened; the rest of onCreate still runs.
        if (preferences.getString("apiKey", null) == null || preferences.getString("apiKey", null).equals(""))
            ui.open(LoginActivity.class);
        else NinjaKeyboard.setMode(1);

        appContext = getApplicationContext();
        // Must exist before loadKeyboardLayout, which clears and refills it.
        keyRows = new ArrayList<ItemList>();

        // Preloads the Latin resume index; each prepare method reads its own index again before
        // loading.
        if (preferences.getString("centipedeLastWordIndex", null) != null)
            wordIndex = Integer.parseInt(preferences.getString("centipedeLastWordIndex", ""));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Only the Latin button and the instruction are reset on resume.
        ui.id(ViewIds2.centipedeControl).text("Start");
        ui.id(ViewIds2.centipedeInstruction).text("Tap \"start\" to start the centipede.");
    }

    @Override
    public final void onStop() {
        // Leaving the screen ends a run through stopRun before the superclass call.
        stopRun();

        super.onStop();
    }

    public void start(View view) {
        // The same button starts and stops: while a run is active it only stops.
        if (running) {
            stopRun();
            return;
        }

        // The completion flag is seeded with "false" on first use; when it is "true", a
        // confirmation dialog is shown and nothing starts from this call.
        if (preferences.getString("centipedeAllDone", null) == null)
            preferences.put("centipedeAllDone", "false");

        if (preferences.getString("centipedeAllDone", "false").equals("true")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Centipede run has completed. Are you willing to overwrite the existing file?");
            alert.setTitle("Warning!");

            // Both listeners get 0, the same number the Latin run passes to CentipedeTask.
            alert.setPositiveButton("Yes", new CentipedeResetListener(CentipedeActivity.this, 0));
            alert.setNegativeButton("No", new CancelListener2(0));
            alert.create().show();
            return;
        }

        // The layout must be in keyRows before prepareLatinRun creates the task.
        loadKeyboardLayout("english_low");
        prepareLatinRun();
    }

    /* Myanmar script version */
    public void startMm(View view) {
        if (running) {
            stopRun();
            return;
        }

        if (preferences.getString("centipedeAllDoneMm", null) == null)
            preferences.put("centipedeAllDoneMm", "false");

        if (preferences.getString("centipedeAllDoneMm", "false").equals("true")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Centipede run has completed. Are you willing to overwrite the existing file?");
            alert.setTitle("Warning!");

            // The listeners get 1 here, while prepareMyanmarRun gives CentipedeTask 2.
            alert.setPositiveButton("Yes", new CentipedeResetListener(CentipedeActivity.this, 1));
            alert.setNegativeButton("No", new CancelListener2(1));
            alert.create().show();
            return;
        }

        loadKeyboardLayout("myanmar");
        prepareMyanmarRun();
    }

    /* Myanglish version */
    public void startMr(View view) {
        if (running) {
            stopRun();
            return;
        }

        if (preferences.getString("centipedeAllDoneMr", null) == null)
            preferences.put("centipedeAllDoneMr", "false");

        if (preferences.getString("centipedeAllDoneMr", "false").equals("true")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Centipede run has completed. Are you willing to overwrite the existing file?");
            alert.setTitle("Warning!");

            // The listeners get 2 here, while prepareMyanglishRun gives CentipedeTask 1.
            alert.setPositiveButton("Yes", new CentipedeResetListener(CentipedeActivity.this, 2));
            alert.setNegativeButton("No", new CancelListener2(2));
            alert.create().show();
            return;
        }

        // Myanglish shares the english_low layout with the Latin run.
        loadKeyboardLayout("english_low");
        prepareMyanglishRun();
    }
}
