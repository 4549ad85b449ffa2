/*
 * Draws a gradient across the whole bounds, then the photo clipped to the bounds. The scale mode
 * chooses which part of the photo (src) goes into which rectangle (dst). Alpha reaches both layers
 * but the colour filter only the photo, and the drawable always reports itself translucent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A theme background photo drawn over its gradient. The scale is one of the builder's fit
 * values: "crop" fills the bounds and cuts the overflow, "fit" shows the whole photo with the
 * gradient around it, "stretch" fills the bounds, distorting the photo. Any other value crops.
 */
public final class ImageBackgroundDrawable extends Drawable {
    public final Bitmap bitmap;
    public final String scale;
    public final GradientDrawable gradient;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageBackgroundDrawable(Bitmap bitmap, String scale, GradientDrawable gradient) {
        this.bitmap = bitmap;
        this.scale = scale;
        this.gradient = gradient;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The gradient is drawn even when the photo is skipped below, so an empty bitmap still
        // leaves a background.
        if (gradient != null) {
            gradient.setBounds(bounds);
            gradient.draw(canvas);
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // With a zero-sized photo or zero-sized bounds only the gradient is drawn, and the
        // divisions below never see zero.
        if (bw <= 0 || bh <= 0 || bounds.isEmpty()) return;
        float w = bounds.width();
        float h = bounds.height();
        Rect src = new Rect(0, 0, bw, bh);
        RectF dst = new RectF(bounds);
        if ("stretch".equals(scale)) {
            // The whole photo into the whole bounds.
        } else if ("fit".equals(scale)) {
            // Fit scales by the smaller ratio. An 800x600 photo in 1080x400 bounds gets s = 0.667,
            // dw 533 and dh 400, and is centred with its left edge at 273.
            float s = Math.min(w / bw, h / bh);
            float dw = bw * s;
            float dh = bh * s;
            dst.set(bounds.left + (w - dw) / 2f, bounds.top + (h - dh) / 2f,
                    bounds.left + (w + dw) / 2f, bounds.top + (h + dh) / 2f);
        } else {
            // Crop: the centre part of the photo with the bounds' aspect ratio.
            float s = Math.max(w / bw, h / bh);
            // Crop scales by the larger ratio and takes the matching centre of the photo. The same
            // photo gets s = 1.35, sw 800 and sh 296, so src runs from y 152 to y 448.
            int sw = Math.round(w / s);
            int sh = Math.round(h / s);
            src.set((bw - sw) / 2, (bh - sh) / 2, (bw + sw) / 2, (bh + sh) / 2);
        }
        canvas.save();
        // Clipping keeps the drawn photo inside the bounds.
        canvas.clipRect(bounds);
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (gradient != null) gradient.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
