/*
 * A Glide bitmap transformation that hands scaling to TransformationUtils.fitCenter for the
 * requested width and height. The cache key, equality and hash code do not depend on instance
 * state, so every instance counts as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class FitCenterTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter"
            .getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every instance feeds the same fixed bytes, so all of them add an identical part to the
        // disk cache key.
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, bitmap, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object other) {
        // Equality is by type alone, which matches the constant hashCode.
        return other instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}
