package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshAnimation extends Animation {

    public final SwipeRefreshLayout layout;
    public final int mode;

    public SwipeRefreshAnimation(SwipeRefreshLayout layout, int i){
        mode = i;
        this.layout = layout;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation){
        // Modes 0 and 1 run the progress forward and backward. Mode 2 moves the target, mode 3
        // only calls k, and any other value scales down from F.
        switch(mode){
            case 0:
            layout.setAnimationProgress(f);
            break;
            case 1:
            layout.setAnimationProgress(1.0f - f);
            break;
            case 2:
            int i;
            SwipeRefreshLayout swipeRefresh = layout;
            if (!swipeRefresh.Q){
                i = swipeRefresh.H - Math.abs(swipeRefresh.G);
            } else {
                i = swipeRefresh.H;
            }

            // The target moves linearly from E to i; for example, E=20, i=120 and f=0.25 give 45.
            int i2 = (i - swipeRefresh.E);
            // The current top is subtracted because the offset is applied relative to where the
            // view already is.
            swipeRefresh.setTargetOffsetTopAndBottom((swipeRefresh.E + ((int) (f * ((float) i2)))) - swipeRefresh.C.getTop());
            CircularProgressDrawable circularProgressDrawable = swipeRefresh.J;
            // The arrow scale falls from 1 to 0 as the animation runs.
            float f2 = 1.0f - f;
            CircularProgressState circularProgressState = circularProgressDrawable.progressState;
            // Writes only on change, but the drawable is redrawn either way.
            if (f2 != circularProgressState.arrowScale) {
                circularProgressState.arrowScale = f2;
            }
            circularProgressDrawable.invalidateSelf();
            break;
            case 3:
            layout.k(f);
            break;
                default:
            SwipeRefreshLayout swipeRefreshLayout = layout;
            float startingScale = swipeRefreshLayout.F;
            // This equals F times (1 - f); for example, F=0.8 and f=0.5 give 0.4.
            swipeRefreshLayout.setAnimationProgress((-startingScale * f) + startingScale);
            swipeRefreshLayout.k(f);
            break;
        }
    }
}
