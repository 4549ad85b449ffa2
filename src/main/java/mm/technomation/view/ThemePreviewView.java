/*
 * Draws a static keyboard mock-up styled by a KeyboardTheme. It paints the theme background or a
 * photo override, then a grid of keys laid out from keyRows and keyWeights, then an enlarged popup
 * above one highlighted key, then a curved sample stroke across the fourth row. setTheme and
 * setPhotoOverride store their value and invalidate, and onDraw draws nothing until a theme is
 * set. The measured height is the width scaled by a 208dp keyboard height over the screen's
 * shorter side.
 */
package mm.technomation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.HashMap;

import unnamed.BackgroundStyle;
import unnamed.DrawableIds;
import unnamed.ImageBackgroundDrawable;
import unnamed.KeyboardTheme;

/**
 * Renders a keyboard-shaped preview of a {@link KeyboardTheme}: a Myanmar key
 * layout with icon keys, a popup bubble above one key and a sample stroke
 * drawn across the keys.
 */
public class ThemePreviewView extends View {

    public KeyboardTheme theme;
    public Bitmap photoOverride;
    public final Paint textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by the "icon:" label; each drawable is mutated before caching, so the color filter set
     * in onDraw stays off other users of the same resource.
     */
    public final HashMap<String, Drawable> iconCache = new HashMap<>();

    /**
     * Labels starting with "icon:" are drawn as drawables, an empty label leaves a bare key, and
     * every other label is drawn as centered text.
     */
    public static final String[][] keyRows = {
            {"\u1041", "\u1042", "\u1043", "\u1044", "\u1045", "\u1046", "\u1047", "\u1048", "\u1049", "\u1040"},
            {"\u1006", "\u1010", "\u1014", "\u1019", "\u1021", "\u1015", "\u1000", "\u1004", "\u101e", "\u1005"},
            {"\u1031", "\u103b", "\u102d", "\u103a", "\u102b", "\u1037", "\u103c", "\u102f", "\u1030", "\u1038"},
            {"icon:shift", "\u1016", "\u1011", "\u1001", "\u101c", "\u1018", "\u100a", "\u102c", "icon:delete"},
            {"\u1041\u1042\u1043", "\u104a", "", "\u104b", "icon:enter"}
    };

    /**
     * Widths are in tenths of the padded width and a null row gives each key weight 1; rows 3 and
     * 4 also sum to 10 (1.5+7+1.5 and 1.5+1+5+1+1.5), so every row spans the full width.
     */
    public static final float[][] keyWeights = {
            null,                                                  // row 0: 10 equal
            null,                                                  // row 1: 10 equal
            null,                                                  // row 2: 10 equal
            {1.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1.5f},              // row 3
            {1.5f, 1f, 5f, 1f, 1.5f}                               // row 4
    };

    public ThemePreviewView(Context context) { super(context); initPaints(); }
    public ThemePreviewView(Context context, AttributeSet attrs) { super(context, attrs); initPaints(); }

    /**
     * The CornerPathEffect rounds the corners of the sample stroke with a 20 px radius, on top of
     * the round joins and caps.
     */
    public final void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setPathEffect(new CornerPathEffect(20));
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setTheme(KeyboardTheme theme) {
        this.theme = theme;
        invalidate();
    }

    public void setPhotoOverride(Bitmap bmp) {
        this.photoOverride = bmp;
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: height = width × 208dp ÷ shorter screen side. With density 2
        // on a 1080×2340 screen, a 540 px wide view gets 540 × 416 ÷ 1080 = 208 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
        float minDimension = Math.min(deviceWidth, deviceHeight);
        
        float fixedHeightPx = 208 * density;
        int height = Math.round((width * fixedHeightPx) / minDimension);
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Without a theme even the background is skipped.
        if (theme == null) return;
        float w = getWidth(), h = getHeight();

        Drawable bgDrawable;
        // The photo replaces the theme's background drawable but keeps the theme's image scale and
        // gradient.
        if (photoOverride != null) {
            bgDrawable = new ImageBackgroundDrawable(photoOverride, theme.background.imageScale,
                    theme.background.buildGradient(getContext()));
        } else {
            bgDrawable = theme.background.createDrawable(getContext());
        }
        bgDrawable.setBounds(0, 0, (int) w, (int) h);
        bgDrawable.draw(canvas);

        float pad = dpToPx(4);
        float keyGap = dpToPx(3);
        int numRows = keyRows.length;
        // Five rows share the height left after padding and four gaps; with h = 416 and density 2,
        // (416 − 16 − 24) ÷ 5 = 75.2 px per key.
        float keyHeight = (h - pad * 2 - keyGap * (numRows - 1)) / numRows;
        float unitWidth = (w - pad * 2) / 10f;
        // At least 1dp of inset per side, so neighbouring key backgrounds never touch even when
        // the theme margin is 0.
        float inset = dpToPx(Math.max(theme.keyStyle.buttonMargin, 1));

        float popupX = 0, popupY = 0;
        for (int r = 0; r < numRows; r++) {
            String[] row = keyRows[r];
            float[] weights = keyWeights[r];
            float ky = pad + r * (keyHeight + keyGap);
            float kx = pad;
            for (int c = 0; c < row.length; c++) {
                float kw = (weights == null ? 1f : weights[c]) * unitWidth;

                // Only row 2, column 3 uses the active style, and its position anchors the popup.
                boolean isHighlit = (r == 2 && c == 3);
                BackgroundStyle kbgs = isHighlit ? theme.activeKeyStyle : theme.keyStyle;

                Drawable btnBg = kbgs.buildGradient(getContext());
                btnBg.setBounds((int) (kx + inset), (int) (ky + inset), (int) (kx + kw - inset), (int) (ky + keyHeight - inset));
                btnBg.draw(canvas);

                if (row[c].startsWith("icon:")) {
                    String iconType = row[c];
                    int tc = kbgs.textColor;
                    float cx = kx + kw / 2f;
                    float cy = ky + keyHeight / 2f;

                    Drawable icon = iconCache.get(iconType);
                    if (icon == null) {
                        int res;
                        switch (iconType) {
                            // Any other icon name falls back to the return icon.
                            case "icon:shift":  res = DrawableIds.sym_keyboard_shift; break;
                            case "icon:delete": res = DrawableIds.sym_keyboard_delete; break;
                            default:            res = DrawableIds.sym_keyboard_return; break;
                        }
                        Drawable d = AppCompatResources.getDrawable(getContext(), res);
                        // A failed load caches nothing, so the lookup repeats on the next draw.
                        if (d != null) {
                            icon = d.mutate();
                            iconCache.put(iconType, icon);
                        }
                    }

                    if (icon != null) {
                        icon.setColorFilter(tc, android.graphics.PorterDuff.Mode.SRC_IN);
                        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
                        float minDim = Math.min(dm.widthPixels, dm.heightPixels);
                        float targetSizeDp = 24f; 
                        // Scaled like the view height, 24dp times the view width over the shorter
                        // screen side, then capped at 80% of the key height.
                        float iconSizePx = (dpToPx(targetSizeDp) * getWidth()) / minDim;
                        float half = Math.min(iconSizePx, keyHeight * 0.8f) / 2f;
                        icon.setBounds(
                                (int) (cx - half),
                                (int) (cy - half),
                                (int) (cx + half),
                                (int) (cy + half));
                        icon.draw(canvas);
                    }
                } else if (!row[c].isEmpty()) {
                    textPaint.setColor(kbgs.textColor);
                    // Multi-character labels get a smaller size so they fit the key.
                    textPaint.setTextSize(keyHeight * (row[c].length() > 1 ? .32f : .42f));
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    // Shifting the baseline by half of ascent plus descent centres the glyphs
                    // vertically on the key's middle.
                    canvas.drawText(row[c], kx + kw / 2f, ky + keyHeight / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
                }
                // Keeps the highlighted key's horizontal centre and top edge for the popup.
                if (isHighlit) {
                    popupX = kx + kw / 2f;
                    popupY = ky;
                }
                // Because the weights sum to 10, the last key in each row ends at w − pad.
                kx += kw;
            }
        }

        BackgroundStyle pbgs = theme.popupStyle;
        Drawable popupBg = pbgs.buildGradient(getContext());
        // The popup is 1.35 units wide and 1.15 keys tall, with its bottom 2dp above the
        // highlighted key, so it overlaps the row above.
        float popupW = unitWidth * 1.35f, popupH = keyHeight * 1.15f;
        float popupTop = popupY - dpToPx(2);
        popupBg.setBounds((int) (popupX - popupW / 2f), (int) (popupTop - popupH), (int) (popupX + popupW / 2f), (int) popupTop);
        popupBg.draw(canvas);

        textPaint.setColor(pbgs.textColor);
        textPaint.setTextSize(keyHeight * 0.5f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The popup repeats the highlighted key's label at a larger size.
        canvas.drawText(keyRows[2][3], popupX, popupTop - popupH / 2f - (fm.ascent + fm.descent) / 2f, textPaint);

        Integer strokeColorInt = theme.strokeColor;
        // A theme without a stroke color uses the key text color.
        int strokeCol = (strokeColorInt != null) ? strokeColorInt : theme.keyStyle.textColor;
        strokePaint.setColor(strokeCol);
        // Stroke width is 12% of the key height, never below 3dp.
        strokePaint.setStrokeWidth(Math.max(dpToPx(3), keyHeight * 0.12f));

        // The sample stroke runs across the fourth key row.
        float arcRowY = pad + 3 * (keyHeight + keyGap);
        // Control points are offset from the row's vertical centre by fractions of the key height,
        // so the curve scales with the preview.
        float arcY = arcRowY + keyHeight / 2f;
        Path arcPath = new Path();
        // The path starts two units in from the left edge and ends 2.2 units in from the right;
        // its two quadratic segments meet at 56% of the width.
        arcPath.moveTo(pad + unitWidth * 2, arcY + keyHeight * 0.25f);
        arcPath.quadTo(w * 0.38f, arcY - keyHeight * 0.65f, w * 0.56f, arcY - keyHeight * 0.05f);
        arcPath.quadTo(w * 0.70f, arcY + keyHeight * 0.40f, w - pad - unitWidth * 2.2f, arcY - keyHeight * 0.20f);
        canvas.drawPath(arcPath, strokePaint);
    }
}
