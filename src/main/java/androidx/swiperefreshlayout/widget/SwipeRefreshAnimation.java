package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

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
        // only calls moveToStart, and any other value scales down from mStartingScale.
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
            if (!swipeRefresh.mUsingCustomStart){
                i = swipeRefresh.mSpinnerOffsetEnd - Math.abs(swipeRefresh.mOriginalOffsetTop);
            } else {
                i = swipeRefresh.mSpinnerOffsetEnd;
            }

            // The target moves linearly from mFrom to i; for example, mFrom=20, i=120 and f=0.25 give 45.
            int i2 = (i - swipeRefresh.mFrom);
            // The current top is subtracted because the offset is applied relative to where the
            // view already is.
            swipeRefresh.setTargetOffsetTopAndBottom((swipeRefresh.mFrom + ((int) (f * ((float) i2)))) - swipeRefresh.mCircleView.getTop());
            CircularProgressDrawable circularProgressDrawable = swipeRefresh.mProgress;
            // The arrow scale falls from 1 to 0 as the animation runs; the drawable is redrawn
            // when it changes.
            float f2 = 1.0f - f;
            circularProgressDrawable.setArrowScale(f2);
            break;
            case 3:
            layout.moveToStart(f);
            break;
                default:
            SwipeRefreshLayout swipeRefreshLayout = layout;
            float startingScale = swipeRefreshLayout.mStartingScale;
            // This equals mStartingScale times (1 - f); for example, 0.8 and f=0.5 give 0.4.
            swipeRefreshLayout.setAnimationProgress((-startingScale * f) + startingScale);
            swipeRefreshLayout.moveToStart(f);
            break;
        }
    }
}
