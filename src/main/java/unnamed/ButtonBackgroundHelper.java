/*
 * Builds and maintains the layered background of a MaterialButton. The stack holds a fill shape
 * tinted with backgroundTint, a surface-colored stroke layer beneath it, and a ripple whose mask
 * follows the same ShapeModel, all wrapped with the stored insets. rebuildBackground creates the
 * stack and records it in layers. getShapeDrawable and getShapeLayer read that stack back by fixed
 * indices, so they return null until a rebuild has run. setInsets, updateColors and
 * updateShapeAppearance change stored fields, then either rebuild or patch the existing layers;
 * skipRebuild holds rebuilding off.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import java.lang.reflect.Method;

public final class ButtonBackgroundHelper {
    /**
     * True on API 22 and below, where updateShapeAppearance rebuilds the whole background instead
     * of patching layers in place.
     */
    public static final boolean NEEDS_PADDING_FIX;
    /**
     * Set to true unconditionally, so rebuildBackground takes the platform RippleDrawable branch.
     */
    public static final boolean SUPPORTS_RIPPLE;
    public int cornerRadius;
    public int elevation;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public boolean isRaised;
    /**
     * The outermost layered drawable: the RippleDrawable itself on the ripple branch, otherwise
     * the three-layer stack inside the InsetDrawable.
     */
    public LayerDrawable layers;
    public final MaterialButton button;
    public boolean needsUpdate;
    public Drawable rippleMask;
    public ColorStateList rippleColor = null;
    public ColorStateList backgroundTint = null;
    public ColorStateList strokeColor = null;
    public PorterDuff.Mode tintMode = null;
    public int strokeWidth = 0;
    /**
     * When true, setInsets stores values without rebuilding, and updateShapeAppearance patches
     * existing layers instead of rebuilding.
     */
    public boolean skipRebuild = false;
    /**
     * Selects colorSurface as the stroke color of the underlying layer; otherwise that stroke
     * color is 0, fully transparent.
     */
    public boolean useSurfaceColor = false;
    public ShapeModel shapeModel;
    public boolean hasInsetPending;

    static {
        int i = Build.VERSION.SDK_INT;
        SUPPORTS_RIPPLE = true;
        NEEDS_PADDING_FIX = i <= 22;
    }

    public ButtonBackgroundHelper(MaterialButton materialButton, ShapeModel model) {
        this.isRaised = false;
        this.needsUpdate = true;
        this.button = materialButton;
        this.shapeModel = model;
    }

    /**
     * Returns the ripple-mask layer. That is index 1 of a RippleDrawable built with content and
     * mask, or index 2 of the three-layer stack of surface, fill and mask. Returns null when
     * nothing has been built or there is only one layer.
     */
    public final ShapeableLayer getShapeLayer() {
        LayerDrawable layerDrawable = this.layers;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (this.layers.getNumberOfLayers() > 2) {
                return (ShapeableLayer) this.layers.getDrawable(2);
            }
            return (ShapeableLayer) this.layers.getDrawable(1);
        }
        return null;
    }

    // layer 1 holds the main shape, layer 0 the surface-colored one
    public final ShapedDrawable getShapeDrawable(boolean z) {
        LayerDrawable layerDrawable = this.layers;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            // On the ripple branch, layer 0 is the InsetDrawable around the two-shape stack, so it
            // is unwrapped before indexing; z true picks index 0, the surface layer.
            return SUPPORTS_RIPPLE ? (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.layers.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0) : (ShapedDrawable) this.layers.getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    public final void setInsets(int i, int i2) {
        Method method = ViewSupport.cachedMethod;
        MaterialButton materialButton = this.button;
        // Padding is read before the rebuild, so the adjustment starts from the padding in effect
        // before the new background is installed.
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int i3 = this.insetTop;
        int i4 = this.insetBottom;
        // The new insets are stored before rebuilding so the InsetDrawable built there uses them.
        this.insetBottom = i2;
        this.insetTop = i;
        if (!this.skipRebuild) {
            rebuildBackground();
        }
        // Shifts vertical padding by the inset change so content keeps its place inside the drawn
        // shape: paddingTop 10 with insetTop going from 4 to 6 becomes 12.
        materialButton.setPaddingRelative(paddingStart, (paddingTop + i) - i3, paddingEnd, (paddingBottom + i2) - i4);
    }

    public final void updateColors() {
        int surfaceColor = 0;
        ShapedDrawable shapeDrawable = getShapeDrawable(false);
        ShapedDrawable shapeDrawable2 = getShapeDrawable(true);
        // Both lookups return null before the first rebuild, and then nothing is changed.
        if (shapeDrawable != null) {
            shapeDrawable.setStrokeWidth(this.strokeWidth);
            shapeDrawable.setStrokeColor(this.strokeColor);
            if (shapeDrawable2 != null) {
                if (this.useSurfaceColor) {
                    // Without the flag the surface stroke stays 0, transparent, matching the rule
                    // used in rebuildBackground.
                    surfaceColor = CurveUtils.resolveColor(ThemeAttrs.colorSurface, this.button);
                }
                shapeDrawable2.setStrokeWidth(this.strokeWidth);
                shapeDrawable2.setStrokeColor(ColorStateList.valueOf(surfaceColor));
            }
        }
    }

    public final void rebuildBackground() {
        Drawable background;
        // Fill layer: it takes the background tint, a tint mode only when one is set, and the
        // button stroke.
        ShapedDrawable sw = new ShapedDrawable(this.shapeModel);
        MaterialButton materialButton = this.button;
        sw.attachContext(materialButton.getContext());
        DrawableTinting.setTintList(sw, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableTinting.setTintMode(sw, mode);
        }
        sw.setStrokeWidth(this.strokeWidth);
        sw.setStrokeColor(this.strokeColor);
        ShapedDrawable sw2 = new ShapedDrawable(this.shapeModel);
        // Tint 0 keeps this layer's fill transparent so only its stroke shows, and its position 0
        // in the stack draws it under the fill layer.
        sw2.setTint(0);
        sw2.setStrokeWidth(this.strokeWidth);
        sw2.setStrokeColor(ColorStateList.valueOf(this.useSurfaceColor ? CurveUtils.resolveColor(ThemeAttrs.colorSurface, materialButton) : 0));
        if (SUPPORTS_RIPPLE) {
            this.rippleMask = new ShapedDrawable(this.shapeModel);
            // The mask is tinted -1, opaque white, since a ripple mask only uses its shape's
            // alpha.
            DrawableTinting.setTint(this.rippleMask, -1);
            ColorStateList c = RippleColors.convert(this.rippleColor);
            LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[]{sw2, sw});
            int i = this.insetLeft;
            int i2 = this.insetTop;
            int i3 = this.insetRight;
            int i4 = this.insetBottom;
            InsetDrawable insetDrawable = new InsetDrawable((Drawable) layerDrawable2, i, i2, i3, i4);
            Drawable drawable = this.rippleMask;
            RippleDrawable rippleDrawable = new RippleDrawable(c, insetDrawable, drawable);
            background = rippleDrawable;
            // A RippleDrawable is itself a LayerDrawable, with the inset content at layer 0 and
            // the mask at layer 1, which the index lookups rely on.
            this.layers = rippleDrawable;
        } else {
            ShapedDrawable maskShape = new ShapedDrawable(this.shapeModel);
            RippleState qh = new RippleState();
            qh.shape = maskShape;
            qh.enabled = false;
            this.rippleMask = new CompatRippleDrawable(qh);
            DrawableTinting.setTintList(this.rippleMask, RippleColors.convert(this.rippleColor));
            // Without RippleDrawable the compat ripple sits on top as a third layer, and the inset
            // wraps the whole stack, mask included.
            LayerDrawable layerDrawable3 = new LayerDrawable(new Drawable[]{sw2, sw, this.rippleMask});
            this.layers = layerDrawable3;
            int i5 = this.insetLeft;
            int i6 = this.insetTop;
            int i7 = this.insetRight;
            int i8 = this.insetBottom;
            background = new InsetDrawable((Drawable) layerDrawable3, i5, i6, i7, i8);
        }
        materialButton.setInternalBackground(background);
        // Elevation and drawable state are applied only after layers points at the new stack,
        // because this lookup reads from it.
        ShapedDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    public final void updateShapeAppearance(ShapeModel model) {
        this.shapeModel = model;
        // On API 22 and below the background is rebuilt in full, and the padding captured
        // beforehand is restored afterwards so the rebuild leaves padding unchanged.
        if (NEEDS_PADDING_FIX && !this.skipRebuild) {
            Method method = ViewSupport.cachedMethod;
            MaterialButton materialButton = this.button;
            int paddingStart = materialButton.getPaddingStart();
            int paddingTop = materialButton.getPaddingTop();
            int paddingEnd = materialButton.getPaddingEnd();
            int paddingBottom = materialButton.getPaddingBottom();
            rebuildBackground();
            materialButton.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }
        // Otherwise the new model is pushed into the fill, surface and mask layers in place; any
        // lookup that returns null, as before the first rebuild, is skipped.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(model);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(model);
        }
        if (getShapeLayer() != null) {
            getShapeLayer().setShapeAppearanceModel(model);
        }
    }
}
