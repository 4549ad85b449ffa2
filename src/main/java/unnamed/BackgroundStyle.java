/*
 * Holds a button background style: text colour, a two- or three-stop gradient, corner radius,
 * border, margin and an optional image. fromJson and toJson use the same keys, including
 * "conorRadius", so a style survives a round trip. createDrawable turns the style into a drawable,
 * converting dp values to pixels with the context's display metrics.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import org.json.JSONObject;

public final class BackgroundStyle {
    public int textColor, startColor, endColor, centerColor, borderColor;
    public boolean hasCenterColor;
    public String direction, imagePath;
    public float cornerRadius, borderSize, buttonMargin;
    public String imageScale; // defaults to "crop"

    public static BackgroundStyle fromJson(JSONObject json) {
        BackgroundStyle s = new BackgroundStyle();
        s.imageScale = "crop";
        // With null JSON every colour is 0 (fully transparent), direction is null and the sizes
        // are 0. Only imageScale is set.
        if (json == null) return s;
        s.textColor = parseColor(json.optString("textColor", "#FFFFFF"));
        s.startColor = parseColor(json.optString("startColor", "#00000000"));
        s.endColor = parseColor(json.optString("endColor", "#00000000"));
        if (json.has("centerColor")) {
            s.centerColor = parseColor(json.optString("centerColor"));
            s.hasCenterColor = true;
        }
        s.direction = json.optString("direction", "90");
        s.cornerRadius = (float) json.optDouble("conorRadius", 0);
        s.borderColor = parseColor(json.optString("borderColor", "#00000000"));
        s.borderSize = (float) json.optDouble("borderSize", 0);
        s.buttonMargin = (float) json.optDouble("buttonMargin", 0);
        String img = json.optString("image", "");
        s.imagePath = img.isEmpty() ? null : img;
        s.imageScale = json.optString("imageScale", "crop");
        return s;
    }

    /**
     * Always eight hex digits with alpha first. 0xFF112233 gives "#FF112233", and a negative int
     * prints as its unsigned bits.
     */
    public static String toHexColor(int color) { return String.format("#%08X", color); }

    public static int parseColor(String hex) {
        if (hex == null || hex.isEmpty()) return Color.TRANSPARENT;
        // Malformed colour strings fall back to transparent instead of failing the whole parse.
        try { return Color.parseColor(hex); } catch (Exception e) { return Color.TRANSPARENT; }
    }

    public final Drawable createDrawable(Context ctx) {
        // The gradient is still built and passed under the image. A file that fails to decode
        // falls back to the gradient alone.
        if (imagePath != null) {
            try {
                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                if (bmp != null) {
                    GradientDrawable grad = buildGradient(ctx);
                    return new ImageBackgroundDrawable(bmp, imageScale, grad);
                }
            } catch (Exception e) { }
        }
        return buildGradient(ctx);
    }

    /** True when the fill changes colour, i.e. it has a centre stop or two different end colours. */
    public final boolean isGradient() {
        return hasCenterColor || startColor != endColor;
    }

    public final GradientDrawable buildGradient(Context ctx) {
        GradientDrawable gd;
        if (hasCenterColor) {
            gd = new GradientDrawable(toOrientation(), new int[]{startColor, centerColor, endColor});
        } else {
            gd = new GradientDrawable(toOrientation(), new int[]{startColor, endColor});
        }
        gd.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, ctx.getResources().getDisplayMetrics()));
        if (borderSize > 0) {
            // The border width is truncated to whole pixels, so a width under 1 px gives a zero
            // stroke.
            int borderPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderSize, ctx.getResources().getDisplayMetrics());
            gd.setStroke(borderPx, borderColor);
        }
        return gd;
    }

    public final GradientDrawable.Orientation toOrientation() {
        if (direction == null) return GradientDrawable.Orientation.BOTTOM_TOP;
        // The angle strings are degrees counter-clockwise from left-to-right, so "90" paints
        // bottom to top. Any other string, such as "60", falls back to bottom-to-top.
        switch (direction) {
            case "0": return GradientDrawable.Orientation.LEFT_RIGHT;
            case "45": return GradientDrawable.Orientation.BL_TR;
            case "90": return GradientDrawable.Orientation.BOTTOM_TOP;
            case "135": return GradientDrawable.Orientation.BR_TL;
            case "180": return GradientDrawable.Orientation.RIGHT_LEFT;
            case "225": return GradientDrawable.Orientation.TR_BL;
            case "270": return GradientDrawable.Orientation.TOP_BOTTOM;
            case "315": return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.BOTTOM_TOP;
        }
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("textColor", toHexColor(textColor));
            json.put("startColor", toHexColor(startColor));
            json.put("endColor", toHexColor(endColor));
            if (hasCenterColor) json.put("centerColor", toHexColor(centerColor));
            json.put("direction", direction);
            json.put("conorRadius", (double) cornerRadius);
            json.put("borderColor", toHexColor(borderColor));
            json.put("borderSize", (double) borderSize);
            json.put("buttonMargin", (double) buttonMargin);
            if (imagePath != null) json.put("image", imagePath);
            json.put("imageScale", imageScale);
            return json;
        } catch (Exception e) { return new JSONObject(); }
    }
}
