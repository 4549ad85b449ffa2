package androidx.swiperefreshlayout.widget;

import android.animation.Animator;

/**
 * Animator listener for a spinner: on each repeat it advances to the next color and
 * handles a pending restart request.
 */
public final class SpinnerAnimatorListener implements Animator.AnimatorListener
{
    public final CircularProgressDrawable host;
    public final CircularProgressDrawable.Ring state;

    public SpinnerAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring s)
    {
        host = drawable;
        state = s;
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
        // This runs before the trims and rotation are stored as the starting ones, so the next
        // cycle starts from whatever this call left in them.
        host.applyTransformation(1.0f, state, true);
        state.mStartingStartTrim = state.mStartTrim;
        state.mStartingEndTrim = state.mEndTrim;
        state.mStartingRotation = state.mRotation;
        // Advance to the next color.
        state.setColorIndex((state.mColorIndex + 1) % state.mColors.length);
        // A pending restart clears the flag and starts a fresh 1332 ms run. Otherwise o counts one
        // more completed cycle in mRotationCount.
        if (host.mFinishing)
        {
            host.mFinishing = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (state.mShowArrow)
                state.mShowArrow = false;
        }
        else
        {
            host.mRotationCount += 1.0f;
        }
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        // The cycle counter restarts at zero on every start, including the restart above.
        host.mRotationCount = 0.0f;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }


}
