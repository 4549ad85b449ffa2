/*
 * Builds a white oval, shrinks it by insetPx on each side and wraps it in a RippleDrawable. The
 * ripple color comes from the theme attribute colorControlHighlight, or is transparent when that
 * attribute cannot be resolved. The public method hands its arguments straight to the private
 * builder.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.material.resources.MaterialAttributes;

public abstract class RippleBackgrounds {
    public static Drawable createRippleBackground(Context context, int insetPx) {
        return buildRippleDrawable(context, insetPx);
    }

    private static Drawable buildRippleDrawable(Context context, int insetPx) {
        GradientDrawable fillDrawable = new GradientDrawable();
        fillDrawable.setColor(Color.WHITE);
        fillDrawable.setShape(GradientDrawable.OVAL);

        // An equal inset on all four sides keeps the oval centered; for example, insetPx 4 on a 48
        // px view leaves a 40 px oval in the middle.
        Drawable insetDrawable = new InsetDrawable(fillDrawable, insetPx, insetPx, insetPx, insetPx);

        int highlight = androidx.appcompat.R.attr.colorControlHighlight;
        ColorStateList rippleColors = ColorStateList.valueOf(Color.TRANSPARENT);
        TypedValue typedValue = MaterialAttributes.resolve(context, highlight);
        ColorStateList resolvedColors = null;
        if (typedValue != null) {
            // A nonzero resourceId means the attribute points to a color resource, which can be a
            // stateful list, so ContextCompat loads it. Zero means the theme stored a literal
            // color in data.
            resolvedColors = typedValue.resourceId != 0
                    ? ContextCompat.getColorStateList(context, typedValue.resourceId)
                    : ColorStateList.valueOf(typedValue.data);
        }
        // Falls back to a transparent ripple when the theme color cannot be resolved
        if (resolvedColors != null) {
            rippleColors = resolvedColors;
        }

        // With a null mask, RippleDrawable clips the ripple to its content layer, which here is
        // the inset oval.
        return new RippleDrawable(rippleColors, null, insetDrawable);
    }
}
