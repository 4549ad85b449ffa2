/*
 * Clears the handwriting view's watermark when its animation ends. Only kind 7 acts, and it casts
 * target to HandwritingInputView, so target must be that view for this kind. The text is reset to
 * empty and the offset to 0 before invalidate, so the next draw shows no watermark.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import mm.technomation.view.HandwritingInputView;

/**
 * Animator end listener; kind picks the animation. Kind 7 ends the handwriting view's watermark
 * of the committed text: once it has slid out, the text and offset are reset and the view redraws
 * without it.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 7) {
            HandwritingInputView view = (HandwritingInputView) target;
            view.watermarkText = "";
            view.watermarkOffset = 0f;
            view.invalidate();
        }
    }
}
