package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

/**
 * Supplies the rounded outline for an ImageFilterView.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int shape;
    public final ImageFilterView imageView;

    public RoundOutlineProvider(ImageFilterView v, int shape) {
        this.shape = shape;
        imageView = v;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Shape 0 uses a radius relative to size: 100x60 with roundPercent 0.5 gives 15, and with
        // 1 gives 30, a pill.
        switch (shape) {
            case 0: {
                ImageFilterView target = imageView;
                int w = target.getWidth();
                int h = target.getHeight();
                float f = (float) 2;
                outline.setRoundRect(0, 0, w, h, ((float) Math.min(w, h)) * target.getRoundPercent() / f);
                return;
            }

            default: {
                ImageFilterView target = imageView;
                // Any other shape uses round as a fixed radius.
                outline.setRoundRect(0, 0, target.getWidth(), target.getHeight(), target.getRound());
                return;
            }
        }
    }
}
