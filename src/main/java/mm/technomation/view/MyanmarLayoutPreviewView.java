/*
 * Draws a small static preview of a keyboard layout read from a JSON asset: rows of equal-width
 * rounded keys with centred labels in a Myanmar font. setLayoutAsset replaces the rows and
 * triggers a redraw, onMeasure sizes the view from the row count, and onDraw lays the keys out in
 * the measured space using the colours set through setColors.
 */
package mm.technomation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyanmarLayoutPreviewView extends View {

    public final ArrayList<List<String>> rows = new ArrayList<>();
    public final Paint keyFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF keyRect = new RectF();
    public int keyColor = 0xFFFFFFFF;
    public int labelColor = 0xFF17181C;

    public MyanmarLayoutPreviewView(Context context) {
        super(context);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        try {
            // If the font cannot be loaded, labels use the default typeface.
            labelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Pyidaungsu.ttf"));
        } catch (Exception e) { /* ignore */ }
    }

    public MyanmarLayoutPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        try {
            labelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Pyidaungsu.ttf"));
        } catch (Exception e) { /* ignore */ }
    }

    public void setColors(int keyColor, int labelColor) {
        this.keyColor = keyColor;
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLayoutAsset(String assetName) {
        // Old rows are dropped first, so a failed load leaves only the rows parsed before the
        // error.
        rows.clear();
        try {
            try (InputStream is = getContext().getAssets().open(assetName)) {
                // The buffer is sized from available(), and the asset is read with a single read
                // call.
                byte[] buf = new byte[is.available()];
                int read = is.read(buf);
                String json = new String(buf, 0, read, java.nio.charset.StandardCharsets.UTF_8);
                JSONObject root = new JSONObject(json);
                // Expects a keyRows array whose entries each hold a keys array. Keys without a
                // label get an empty string and are drawn as blank keys.
                JSONArray rowArr = root.getJSONArray("keyRows");
                for (int r = 0; r < rowArr.length(); r++) {
                    JSONObject row = rowArr.getJSONObject(r);
                    JSONArray keys = row.getJSONArray("keys");
                    ArrayList<String> rowLabels = new ArrayList<>();
                    for (int k = 0; k < keys.length(); k++) {
                        JSONObject key = keys.getJSONObject(k);
                        String label = key.optString("label", "");
                        // Removes the dotted-circle placeholder used beside combining marks,
                        // leaving just the mark.
                        label = label.replace("◌", "").trim();
                        rowLabels.add(label);
                    }
                    rows.add(rowLabels);
                }
            }
        } catch (Exception e) { /* ignore */ }
        invalidate();
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        // Each row is about 9% of the width tall
        int keyH = Math.round(w * 0.09f * Math.max(rows.size(), 1));
        setMeasuredDimension(w, keyH + dpToPx(8));
    }

    public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (rows.isEmpty()) return;

        int w = getWidth();
        int h = getHeight();
        int inset = dpToPx(2);
        int gap = inset;
        int top = dpToPx(4);
        // The 8 dp removed here matches the padding added in onMeasure, leaving 4 dp above and
        // below the keys.
        float rowHeight = (h - dpToPx(8)) / (float) rows.size();

        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(rowHeight * 0.42f);

        float y = top;
        for (List<String> row : rows) {
            // Keys in a row share its width equally. An empty row draws nothing, and the max
            // guards the division.
            float unitWidth = w / (float) Math.max(row.size(), 1);
            float x = 0;
            for (String label : row) {
                // The key's sides and bottom are each pulled in by 2 dp, leaving about 4 dp
                // between neighbouring keys.
                float left = x + gap;
                float right = x + unitWidth - inset;
                float bottom = y + gap;
                float keyBottom = y + rowHeight - gap;
                keyRect.set(left, bottom, right, keyBottom);

                keyFillPaint.setColor(keyColor);
                float corner = dpToPx(3);
                canvas.drawRoundRect(keyRect, corner, corner, keyFillPaint);

                if (!label.isEmpty()) {
                    // Shifting by the average of ascent and descent centres the text vertically on
                    // the key.
                    float textY = keyRect.centerY() - ((labelPaint.ascent() + labelPaint.descent()) / 2f);
                    // Labels longer than four characters show only their first character, so long
                    // names stay inside the key.
                    String drawLabel = label.length() > 4 ? label.substring(0, 1) : label;
                    canvas.drawText(drawLabel, keyRect.centerX(), textY, labelPaint);
                }

                x += unitWidth;
            }
            y += rowHeight;
        }
    }
}
