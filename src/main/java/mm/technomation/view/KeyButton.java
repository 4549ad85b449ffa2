/*
 * Renders a keyboard key whose text is drawn by the key itself rather than by the button. It can
 * show a single centred label, a pair of labels that trade size and opacity as a shift state
 * animates, or left and right arrow glyphs at the edges. setRenderLabels switches to custom
 * drawing, setShiftedMode drives shiftProgress between 0 and 1, and onDraw reads these fields on
 * every frame.
 */
package mm.technomation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import unnamed.StringUtils;

public class KeyButton extends androidx.appcompat.widget.AppCompatButton {

    public static final int DEFAULT_FLAGS = 0;
    public ValueAnimator shiftAnimator;
    public String primaryLabel = "";
    public String secondaryLabel = "";
    public boolean useCustomRender = false;
    public boolean dualLabel = false;
    public boolean showArrowsAtEdges = false;
    public final float topMarginRatio = 0.05f;
    /**
     * A label at progress 1 is drawn at 65% of the base text size.
     */
    public final float minScale = 0.65f;
    public boolean shifted = false;
    public float shiftProgress = 0f;

    public KeyButton(Context context) { super(context); }
    public KeyButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public KeyButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setRenderLabels(String primary, String secondary, boolean dual) {
        this.primaryLabel = primary != null ? primary : "";
        this.secondaryLabel = secondary != null ? secondary : "";
        this.useCustomRender = true;
        this.dualLabel = dual;
        // Clears the button's own text so the standard rendering has nothing to show under the
        // custom labels.
        setText("");
        invalidate();
    }

    public void setUseCustomRender(boolean enabled) { this.useCustomRender = enabled; invalidate(); }

    public void setShowArrowsAtEdges(boolean enabled) { this.showArrowsAtEdges = enabled; invalidate(); }

    public void setShiftedMode(boolean shifted) {
        if (shifted == this.shifted) return;
        this.shifted = shifted;
        if (shiftAnimator != null) shiftAnimator.cancel();
        float target = shifted ? 1f : 0f;
        // When the key is hidden, not yet laid out, or has no second label to swap, the state
        // jumps straight to the target with no animation.
        if (!isShown() || getWidth() == 0 || !dualLabel || secondaryLabel.isEmpty()) {
            shiftProgress = target; invalidate(); return;
        }
        // Starting from the current shiftProgress lets a reversed toggle continue from
        // mid-animation instead of snapping.
        shiftAnimator = ValueAnimator.ofFloat(shiftProgress, target);
        shiftAnimator.setDuration(80);
        shiftAnimator.addUpdateListener(animation -> {
            shiftProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        shiftAnimator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels a running shift animation so it stops invalidating after the view leaves the
        // window.
        if (shiftAnimator != null) shiftAnimator.cancel();
        super.onDetachedFromWindow();
    }

    // Draws a label scaled and faded by progress, placed between the center and the top-right corner.
    public final void drawLabel(Canvas canvas, Paint paint, String label, float baseTextSize,
                           float viewWidth, float viewHeight, float progress) {
        if (label.isEmpty()) return;
        // Size and opacity both shrink linearly with progress. At progress 1 the size is 65% and
        // the alpha is half of the text colour's alpha.
        paint.setTextSize(baseTextSize * (1f - progress * (1f - minScale)));
        paint.setAlpha(Math.round(Color.alpha(getCurrentTextColor()) * (1f - progress * 0.5f)));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textWidth = paint.measureText(label);
        float centeredX = viewWidth / 2f;
        float centeredY = (viewHeight / 2f) - ((fm.ascent + fm.descent) / 2f);
        // alignedX puts the label's right edge 10 pixels from the right side. topY puts its ascent
        // 5% of the height below the top.
        float alignedX = viewWidth - 10 - (textWidth / 2f);
        float topY = (viewHeight * topMarginRatio) - fm.ascent;
        float x = StringUtils.interpolate(alignedX, centeredX, progress, centeredX);
        float y = StringUtils.interpolate(topY, centeredY, progress, centeredY);
        canvas.drawText(label, x, y, paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Falls back to the button's standard drawing when custom rendering is off, or when there
        // is no primary label and no arrows.
        if (!useCustomRender || (primaryLabel.isEmpty() && !showArrowsAtEdges)) { super.onDraw(canvas); return; }
        float width = getWidth();
        float height = getHeight();
        // Works on a copy of the button's paint, so size, alignment and alpha changes here don't
        // leak into the button's own text paint.
        Paint paint = new Paint(getPaint());
        paint.setColor(getCurrentTextColor());
        paint.setTypeface(getTypeface());
        paint.setAntiAlias(true);
        float baseTextSize = getTextSize();
        // Arrow keys keep the full text size. Other custom keys use 80% of it.
        float drawTextSize = showArrowsAtEdges ? baseTextSize : baseTextSize * 0.8f;
        paint.setTextSize(drawTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centeredBaselineY = (height / 2f) - ((fm.ascent + fm.descent) / 2f);
        if (showArrowsAtEdges) {
            // Arrows are inset 10 dp from each edge, converted to pixels for the current display
            // density.
            float inset = android.util.TypedValue.applyDimension(
                    android.util.TypedValue.COMPLEX_UNIT_DIP, 10f,
                    getResources().getDisplayMetrics());
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("<", inset, centeredBaselineY, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(">", width - inset, centeredBaselineY, paint);
        }
        // Arrow keys, single-label keys and dual keys with no second label show the primary label
        // centred and skip the shift crossfade.
        if (showArrowsAtEdges || !dualLabel || secondaryLabel.isEmpty()) {
            if (!primaryLabel.isEmpty()) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(primaryLabel, width / 2f, centeredBaselineY, paint);
            }
            return;
        }
        // The two labels get complementary progress values, so when shiftProgress is 0 the primary
        // label is full size and the secondary is shrunk and faded, and at 1 they swap.
        drawLabel(canvas, paint, primaryLabel, drawTextSize, width, height, shiftProgress);
        drawLabel(canvas, paint, secondaryLabel, drawTextSize, width, height, 1f - shiftProgress);
    }
}
