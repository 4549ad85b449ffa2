package mm.technomation.aikeyboard;
import android.content.res.AssetManager;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.GifRequestHandler;
import unnamed.Point;
import unnamed.VoiceTrainer;
import unnamed.Suggestion;
import unnamed.SwipeHandler;
import unnamed.ClockProvider;
import unnamed.KeyDefinition;
import unnamed.ItemList;

/**
 * input method that builds its key rows from JSON layouts in assets/keyboards, picking the layout
 * from the field's input type, the mode in inputMode2 and user preferences
 */
public class NinjaKeyboard extends InputMethodService {
    public AppPreferences preferences;
    public NinjaKeyboard inputService; // current input service instance
    public static int inputMode2 = 1; // 0-Myanmar,   1-English,   2-Myanglish,   4-Normal Myanmar
    public TextView candidateView;
    public boolean composing;
    public String composingText;
    public int selectionEnd;
    public boolean hasTextBeforeCursor;
    public VoiceTrainer keyboardState;
    public ArrayList candidateList;
    public int heightMode;
    public RelativeLayout rootLayout2;
    public final GifRequestHandler commitTask;
    public HashMap keyMap;
    public InputConnection currentConnection2;
    public ArrayList keyRows;
    public boolean inputViewShown;
    public boolean isNumberMode;
    public final HashMap jsonCache;
    public boolean isAutoSpace;
    public int inputType;
    public boolean autoCorrectEnabled;
    public float autoCorrectScore;
    public float lastKeyboardHeight;
    public boolean numericMode;
    public int repeatCount;
    public boolean isTimedOut;
    public int activeKeyIndex;
    public final Point[] keyBuffer = new Point[512];
    public ArrayList allKeys = new ArrayList<>();
    public int imeOptions;
    public boolean isReady;
    public boolean centerSplitRows; // split every key row at its center with a gap
    public float cachedWidth; // cached keyboard width
    public float keyboardHeight;
    public float dragThreshold;
    public float keyboardWidth;
    public SwipeHandler keyboardSpec;
    public int cachedScreenWidth;
    public boolean flagged;
    public Suggestion[] suggestions;

    /**
     * builds keyRows and allKeys for the current field. It returns early, keeping the old layout,
     * on a zero-sized display, an unreadable file, a JSON error or unchanged inputs.
     */
    public final void allocateKeyboard() {
        // with auto-correct off the mode is forced to English, so the isAutoSpace switch below is
        // never taken
        if(!autoCorrectEnabled){
            inputMode2 = 1;
            isAutoSpace = false;
        }

        int typeClass = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;

        if (inputMode2 == 1 || inputMode2 == 2) {
            // these are the password, visible password, web password, e-mail, web e-mail, URI and
            // web edit text variations. hasTextBeforeCursor is only refreshed for them and
            // otherwise keeps its earlier value.
            boolean isPassword = variation == 128 || variation == 144 || variation == 32 || variation == 208|| variation == 160|| variation == 16|| variation == 224;
            if (isPassword && currentConnection2 != null) {
                CharSequence before = currentConnection2.getTextBeforeCursor(1, 0);
                hasTextBeforeCursor = before != null && before.length() > 0 && !before.toString().equals("");
            }
        }

        String fileName;
        // numbers, phones and dates always use the numpad and force English. numericMode is set
        // here and nothing in this method clears it, so later text fields get the _num variant of
        // their layout.
        if (typeClass == InputType.TYPE_CLASS_NUMBER || typeClass == InputType.TYPE_CLASS_PHONE || typeClass == InputType.TYPE_CLASS_DATETIME) {
            fileName = "keyboards/numpad.json";
            inputMode2 = 1;
            numericMode = true;
        } else {
            fileName = "keyboards/english_low.json";

            if (isAutoSpace) {
                switch (inputMode2) {
                    case 0: {
                        String pref = this.preferences.getString("myanmarLayout", "ninja");
                        if ("traditional".equals(pref)) {
                            fileName = "keyboards/normal_myanmar.json";
                            if (numericMode) fileName = "keyboards/normal_myanmar_num.json";
                            break;
                        }
                        fileName = "keyboards/myanmar.json";
                        if (numericMode) fileName = "keyboards/myanmar_num.json";
                        break;
                    }
                    case 1: {
                        fileName = "keyboards/english_low.json";
                        if (numericMode) fileName = "keyboards/english_num.json";
                        break;
                    }
                    case 2: {
                        fileName = "keyboards/myanglish_low.json";
                        if (numericMode) fileName = "keyboards/myanglish_num.json";
                        break;
                    }
                    case 4: {
                        fileName = "keyboards/normal_myanmar.json";
                        if (numericMode) fileName = "keyboards/normal_myanmar_num.json";
                        break;
                    }
                    // any other mode, including 3, uses normal Myanmar with no numeric variant
                    default: {
                        fileName = "keyboards/normal_myanmar.json";
                        break;
                    }
                }
            } else if (inputMode2 != 1) {
                fileName = "keyboards/normal_myanmar.json";
                if (numericMode) fileName = "keyboards/normal_myanmar_num.json";
            } else {
                if (numericMode) fileName = "keyboards/english_num.json";
            }
        }

        DisplayMetrics dm = inputService.getResources().getDisplayMetrics();
        // a zero-sized display builds nothing and keeps the previous layout
        if (dm.widthPixels <= 0 || dm.heightPixels <= 0) return;

        // parsed layouts are cached per file name for the life of this object and reused, so the
        // code below only reads them
        JSONObject json = (JSONObject) jsonCache.get(fileName);
        if (json == null) {
            AssetManager am = inputService.getAssets();
            try {
                InputStream is = am.open(fileName);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // line breaks are dropped, which JSON allows since they are only whitespace
                    // between tokens
                    sb.append(line);
                }
                json = new JSONObject(sb.toString());
                jsonCache.put(fileName, json);
            } catch (IOException | JSONException e) {
                Log.e("NinjaKeyboard", "Allocate keyboard: Error loading/parsing json " + fileName);
                e.printStackTrace();
                return;
            }
        }

        try {
            final float sidePaddingDp = 30.0F;
            // unit 1 is dp; 30 dp at density 3 is 90 px
            final int sidePadding = (int) TypedValue.applyDimension(1, sidePaddingDp, dm);
            float screenW = dm.widthPixels - getHorizontalInsets();
            // the cached width only applies while the screen width is unchanged; after a rotation
            // the full width less the insets is used
            float cachedW = (this.cachedWidth > 0.0F && this.cachedScreenWidth == dm.widthPixels) ? this.cachedWidth : screenW;
            // "width" is a percentage of that width, e.g. 1080 px at 100 gives 1080
            float width = (float) ((double) cachedW * (json.getDouble("width") / 100.0D));

            float height;
            if (heightMode == 2) {
                height = getKeyboardHeight(dm);
            } else {
                height = TypedValue.applyDimension(1, 208.0F, dm) * getKeyboardScale();
            }

            // e.g. 208 dp at density 3 with scale 1 is 624 px, plus 90 px of padding gives 714;
            // row percentages are taken of this total
            height += (float) sidePadding;

            boolean curved = this.preferences.getBoolean("curvedScreen", false);
            boolean english6Row = this.preferences.getBoolean("english6Row", false);
            // Latin letter layouts may get an extra row of symbol keys on top
            boolean addNumberRow = (fileName.contains("english") || fileName.contains("myanglish"))
                    && !fileName.contains("num") && english6Row;

            String fileNameLocal = fileName;
            // the layout is rebuilt only when one of these inputs differs from the last build. The
            // fields on the right hold those inputs. The input variation is included because
            // e-mail fields swap key labels.
            if (fileName.equals(composingText) && width == autoCorrectScore && height == lastKeyboardHeight && variation == repeatCount && centerSplitRows == isNumberMode && curved == isTimedOut && addNumberRow == isReady) {
                loadSwipeDecoder();
                return;
            }

            composingText = fileNameLocal;
            autoCorrectScore = width;
            lastKeyboardHeight = height;
            repeatCount = variation;
            isNumberMode = centerSplitRows;
            isTimedOut = curved;
            isReady = addNumberRow;

            this.keyboardWidth = width;
            this.keyboardHeight = height;

            // gap between the two halves of a split keyboard
            int leftPadding = 0;
            // contentWidth leaves out the gap so keys plus gap fill keyboardWidth
            float contentWidth = width;
            if (isNumberMode) {
                leftPadding = this.getSplitGap();
                contentWidth = this.keyboardWidth - (float) leftPadding;
            }

            JSONArray keyRowsJson = json.getJSONArray("keyRows");

            float scale = 1.0F;
            int extraRows = 0;
            if (addNumberRow) {
                extraRows = 1;
                int total = keyRowsJson.length() + extraRows;
                // the number row takes its share from the existing rows so the total height stays
                // the same, e.g. 4 rows plus 1 gives scale 0.8
                scale = (float) keyRowsJson.length() / (float) total;
            }

            // e.g. 714 px with keyRowHeight 25 and scale 0.8 gives 142.8; dragThreshold keeps it
            // as the default row height
            double baseHeight = (double) height * (json.getDouble("keyRowHeight") / 100.0D) * scale;
            this.dragThreshold = (float) baseHeight;

            Log.d("allocateKeyboard: ", "" + this.dragThreshold);
            Log.d("allocateKeyboard: ", "" + this.keyboardHeight);

            ArrayList rowList = new ArrayList();
            ArrayList keyList = new ArrayList();

            int yOffset = 0;
            int selectedRowIndex = 0;

            item_loop:
            {
                if (!addNumberRow) break item_loop;

                ItemList specialRow = new ItemList();
                // yOffset starts at one row so the number row is counted in the total logged at
                // the end
                yOffset = (int) this.dragThreshold;
                String[] labels = {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "+"};
                String[] codes = {"33", "64", "35", "36", "37", "94", "38", "42", "40", "41", "45", "43"};

                float xCursor = 0.0F;
                boolean splitDone = false;

                float totalWidth = contentWidth;

                for (int i = 0; i < 12; i++) {
                    // the gap goes in once, before the first key whose center lies past the
                    // middle. With contentWidth 1000 each key is 83.3 wide and the seventh key,
                    // starting at 500, is the first, leaving six keys on each side.
                    if (centerSplitRows && !splitDone && xCursor + totalWidth / 12F / 2F > totalWidth / 2F) {
                        xCursor += leftPadding;
                        splitDone = true;
                    }

                    ClockProvider shape = new ClockProvider(9);
                    // corners go top-left, top-right, bottom-left, bottom-right. The edge snapping
                    // below relies on 0 and 2 being the left side and 1 and 3 the right. The 1 px
                    // left inset and 1 px bottom trim leave a gap between neighbouring keys.
                    shape.addPoint(new Point(xCursor + 1F, this.dragThreshold * 0F));
                    shape.addPoint(new Point(xCursor + totalWidth / 12F, this.dragThreshold * 0F));
                    shape.addPoint(new Point(xCursor + 1F, this.dragThreshold * 1F - 1F));
                    shape.addPoint(new Point(xCursor + totalWidth / 12F, 1F * this.dragThreshold - 1F));

                    String label = labels[i];
                    String code = codes[i];
                    KeyDefinition keyObj = new KeyDefinition(label, code, shape);
                    keyObj.width = totalWidth / 12F;
                    keyObj.height = this.dragThreshold;
                    keyObj.left = xCursor;
                    keyObj.setBackground("key_white_ng");
                    specialRow.items.add(keyObj);
                    keyList.add(keyObj);
                    xCursor += totalWidth / 12F;
                }

                // centers the row; when the gap went in, xCursor equals keyboardWidth and the
                // shift is 0
                float shift = (this.keyboardWidth - xCursor) / 2.0F;
                int i = 0;
                while (true) {
                    int itemsSize = specialRow.items.size();
                    if (i >= itemsSize) break;
                    KeyDefinition key = specialRow.getItem(i);
                    key.left += shift;

                    ClockProvider shape = key.shape;
                    ArrayList pts = (ArrayList) shape.points;
                    int j = 0;
                    int ptsSize = pts.size();
                    while (true) {
                        if (j >= ptsSize) break;
                        Point pt = (Point) pts.get(j);
                        pt.setX(pt.x + shift);
                        ptsSize = pts.size();
                        j++;
                    }

                    // the outer keys' shapes are stretched to the keyboard edges so touches in the
                    // side margins still hit a key; key.left itself is not changed
                    if (i == 0) {
                        ((Point) pts.get(0)).setX(0.0F);
                        ((Point) pts.get(2)).setX(0.0F);
                    }

                    if (i == specialRow.items.size() - 1) {
                        ((Point) pts.get(1)).setX(this.keyboardWidth);
                        ((Point) pts.get(3)).setX(this.keyboardWidth);
                    }

                    shape.normalize();
                    shape.computeCenter();
                    shape.refresh();

                    i++;
                }

                rowList.add(specialRow);
                // rows from the JSON start at index 1 so they sit below the number row
                selectedRowIndex = 1;
            }

            // row height used by rows without their own "height"; a row's "height" carries over to later rows
            float xCursor = this.dragThreshold;

            int rowPos = 0;
            while (true) {
                int keyRowsLen = keyRowsJson.length();
                if (rowPos >= keyRowsLen) break;

                if (keyRowsJson.getJSONObject(rowPos).has("height")) {
                    xCursor = (float) (keyRowsJson.getJSONObject(rowPos).getDouble("height") / 100.0D * height * scale);
                }

                ItemList row = new ItemList();
                float speedHeight = xCursor;

                // yOffset sums row heights, truncated to int at each step, and is only logged
                yOffset = (int) (yOffset + speedHeight);

                // -1 marks a row without its own "height"; such a row uses the carried-over height
                speedHeight = keyRowsJson.getJSONObject(rowPos).has("height")
                        ? (float) (keyRowsJson.getJSONObject(rowPos).getDouble("height") / 100.0D * height * scale)
                        : -1.0F;

                JSONArray keysArray = keyRowsJson.getJSONObject(rowPos).getJSONArray("keys");

                float rowKeyHeight = speedHeight;
                if (speedHeight == -1.0F) rowKeyHeight = xCursor;

                // on a curved screen the widths are taken from contentWidth less the side padding,
                // and the row centering below turns the difference into equal margins, e.g. 1000
                // less 90 leaves 45 on each side
                double base = this.preferences.getBoolean("curvedScreen", false)
                        ? (double) (contentWidth - (float) sidePadding)
                        : (double) contentWidth;

                // "keyWidth" is required on every row and "code" on every key; a missing one
                // throws and the whole build stops in the catch below
                double percent = keyRowsJson.getJSONObject(rowPos).getDouble("keyWidth") / 100.0D;
                float rowWidth = (float) (base * percent);

                int j = 0;
                float xStart = 0.0F;
                boolean splitDone2 = false;

                while (true) {
                    int keysLen = keysArray.length();
                    if (j >= keysLen) break;

                    JSONObject keyParams = keysArray.getJSONObject(j);
                    // a gap entry always advances by the row's keyWidth, since its own "width" is
                    // never read
                    float keyWidth = rowWidth;
                    float cursor = xStart;

                    String code = keyParams.getString("code");
                    String label = keyParams.optString("label", "");

                    float xOffset = cursor;
                    int slope = j;

                    boolean partialSplit = false;

                    // code -1000 is an empty gap that only moves the cursor
                    if (!code.equals(Integer.toString(-1000))) {
                        if (keyParams.has("width")) {
                            AbstractTrayPreference prefs = this.preferences;
                            keyWidth = (float) ((prefs.getBoolean("curvedScreen", false)
                                    ? (double) (contentWidth - (float) sidePadding)
                                    : (double) contentWidth) * (keyParams.getDouble("width") / 100.0D));
                        }

                        float keyHeight = rowKeyHeight;
                        if (keyParams.has("height")) {
                            keyHeight = (float) ((double) (keyParams.getDouble("height") / 100.0D) * height * scale);
                        }

                        if (centerSplitRows && !splitDone2 && (label.equals("space") || code.equals("32")) && xOffset < contentWidth / 2.0F && xOffset + keyWidth > contentWidth / 2.0F) {
                            // a space bar across the center is cut into two keys, one on each side of the gap
                            float w1 = contentWidth / 2.0F - xOffset;
                            float w2 = keyWidth - w1;
                            xOffset = cursor;

                            for (int part = 0; part < 2; part++) {
                                float w = (part == 0) ? w1 : w2;

                                ClockProvider shape = new ClockProvider(9);
                                // y comes from the row index times this row's key height, with the
                                // number row, when present, as index 0
                                shape.addPoint(new Point(xOffset + 1.0F, selectedRowIndex * keyHeight));
                                shape.addPoint(new Point(xOffset + w, selectedRowIndex * keyHeight));
                                shape.addPoint(new Point(xOffset + 1.0F, (selectedRowIndex + 1) * keyHeight - 1.0F));
                                shape.addPoint(new Point(xOffset + w, (selectedRowIndex + 1) * keyHeight - 1.0F));

                                KeyDefinition keyObj = new KeyDefinition(label, code, shape);
                                keyObj.width = w;
                                keyObj.height = keyHeight;
                                keyObj.left = xOffset;

                                if (keyParams.has("background")) {
                                    keyObj.setBackground(keyParams.getString("background"));
                                }
                                if (keyParams.has("type")) {
                                    keyParams.getString("type");
                                }
                                applyShiftedFields(keyObj, keyParams);

                                row.items.add(keyObj);
                                keyList.add(keyObj);

                                if (part == 0) {
                                    // the first half is followed by the gap; splitDone2 keeps the
                                    // row from getting a second gap
                                    xOffset += w1 + (float) leftPadding;
                                    splitDone2 = true;
                                } else {
                                    xOffset += w2;
                                }
                            }
                            partialSplit = true;
                        } else {
                            // any other key whose center crosses the middle is pushed right by the
                            // gap. Only the first such key in a row moves itself; the keys after
                            // it follow through xStart.
                            if (centerSplitRows && !splitDone2 && keyWidth / 2.0F + xOffset > contentWidth / 2.0F) {
                                xOffset = cursor + (float) leftPadding;
                                splitDone2 = true;
                            } else {
                                xOffset = cursor;
                            }

                            ClockProvider shape = new ClockProvider(9);
                            shape.addPoint(new Point(xOffset + 1.0F, selectedRowIndex * keyHeight));
                            shape.addPoint(new Point(xOffset + keyWidth, selectedRowIndex * keyHeight));
                            shape.addPoint(new Point(xOffset + 1.0F, (selectedRowIndex + 1) * keyHeight - 1.0F));
                            shape.addPoint(new Point(xOffset + keyWidth, (selectedRowIndex + 1) * keyHeight - 1.0F));

                            // e-mail fields type '@' and '.' on these keys
                            int keyVariation = inputType & InputType.TYPE_MASK_VARIATION;
                            KeyDefinition keyObj;
                            if (keyVariation != 32 && keyVariation != 208) {
                                keyObj = new KeyDefinition(label, code, shape);
                            } else if (code.equals("44") || code.equals("4170")) {
                                keyObj = new KeyDefinition("@", "64", shape);
                            } else if (code.equals("4171")) {
                                keyObj = new KeyDefinition(".", "46", shape);
                            } else {
                                keyObj = new KeyDefinition(label, code, shape);
                            }
                            keyObj.width = keyWidth;
                            keyObj.height = keyHeight;
                            keyObj.left = xOffset;

                            if (keyParams.has("background")) {
                                // this only applies when the last key of the last row has a
                                // "background"
                                if (rowPos == keyRowsJson.length() - 1 && j == keysArray.length() - 1) {
                                    // the last key of the last row shows the editor's action
                                    switch (imeOptions & 0x400000ff) {
                                        case 2:
                                            keyObj.setBackground("go");
                                            break;
                                        case 3:
                                            keyObj.setBackground("search");
                                            break;
                                        case 4:
                                            keyObj.setBackground("send");
                                            break;
                                        case 5:
                                            keyObj.setBackground("next");
                                            break;
                                        case 6:
                                            keyObj.setBackground("check");
                                            break;
                                        case 7:
                                            keyObj.setBackground("previous");
                                            break;
                                        default:
                                            keyObj.setBackground("enter");
                                            break;
                                    }
                                } else {
                                    keyObj.setBackground(keyParams.getString("background"));
                                }
                            }
                            if (keyParams.has("type")) {
                                keyParams.getString("type");
                            }
                            applyShiftedFields(keyObj, keyParams);

                            row.items.add(keyObj);
                            keyList.add(keyObj);
                        }
                    }

                    // a split space bar has already moved the cursor past both halves
                    xStart = partialSplit ? xOffset : xOffset + keyWidth;

                    j = slope + 1;
                }

                // centers the row, e.g. keyboardWidth 1080 with keys reaching 990 shifts every key
                // by 45
                float rowShift = (this.keyboardWidth - xStart) / 2.0F;
                int keysLen = 0;
                int keysEnd = row.items.size();
                while (true) {
                    if (keysLen >= keysEnd) break;
                    KeyDefinition obj2 = row.getItem(keysLen);

                    float pos = rowShift;   // shift each key by +offset
                    obj2.left += pos;

                    ClockProvider shape = obj2.shape;
                    ArrayList points = (ArrayList) shape.points;

                    for (Object item : points) {
                        Point point = (Point) item;
                        point.setX(point.x + pos);
                    }

                    if (keysLen == 0) {
                        ((Point) points.get(0)).setX(0.0F);
                        ((Point) points.get(2)).setX(0.0F);
                    }

                    if (keysLen == row.items.size() - 1) {
                        ((Point) points.get(1)).setX(this.keyboardWidth);
                        ((Point) points.get(3)).setX(this.keyboardWidth);
                    }

                    shape.normalize();
                    shape.computeCenter();
                    shape.refresh();

                    keysLen++;
                    keysEnd = row.items.size();
                }

                rowList.add(row);
                selectedRowIndex++;
                rowPos++;
            }

            // keyRows and allKeys are replaced only after every row is built, so a JSONException
            // part way leaves the previous layout in place
            this.keyRows = rowList;
            this.allKeys = keyList;

            Log.d("AllocKeyboard", "TotalKeyRowHeight = " + yOffset + "/" + this.keyboardHeight);
            // this runs on both the rebuild path and the unchanged-layout return above
            loadSwipeDecoder();

        } catch (JSONException e) {
            Log.e("NinjaKeyboard", "Allocate keyboard: Json parsing error!!!");
            e.printStackTrace();
        }
    }

}
