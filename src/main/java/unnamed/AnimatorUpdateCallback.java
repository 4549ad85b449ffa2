/*
 * Copies each frame's animated value into the handwriting view's watermark offset and redraws it.
 * Only kind 2 acts; target must be a HandwritingInputView and the animator must produce Float
 * values, as one built with ofFloat does, or the casts fail.
 */
package unnamed;

import android.animation.ValueAnimator;

import mm.technomation.view.HandwritingInputView;

/**
 * Animator update listener; kind picks the animation. Kind 2 moves the handwriting view's
 * watermark of the committed text: the animated fraction becomes its offset and the view redraws.
 */
public final class AnimatorUpdateCallback implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 2) {
            HandwritingInputView view = (HandwritingInputView) target;
            view.watermarkOffset = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }
}
