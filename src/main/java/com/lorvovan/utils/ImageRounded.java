package com.lorvovan.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/** Glide target that shows the loaded bitmap cropped to a circle, as for avatars. */
public class ImageRounded extends BitmapImageViewTarget {

    public ImageRounded(ImageView view) {
        super(view);
    }

    /** Shows the bitmap as a circular drawable; a null bitmap (a cleared load) clears the view. */
    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            super.setResource(null);
            return;
        }
        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
        circle.setCircular(true);
        view.setImageDrawable(circle);
    }
}
