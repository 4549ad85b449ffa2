/*
 * Listens to animators that drive an indeterminate indicator, and its kind decides what happens.
 * One kind moves the color cycle forward on each repeat. The other resets the owner and reports
 * completion when the animation ends. Both paths call the adapter's default handler first and then
 * change state held on the shared IndicatorAnimatorDelegate.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.progressindicator.IndeterminateDrawable;

public final class AnimationCallback extends AnimatorListenerAdapter {
    /**
     * 1 handles the end of the animation and 0 handles each repeat; any other value only reaches
     * the superclass handlers.
     */
    public final int kind;
    public final IndicatorAnimatorDelegate owner;

    public AnimationCallback(IndicatorAnimatorDelegate delegate, int i) {
        super();
        this.kind = i;
        this.owner = delegate;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 1:
                super.onAnimationEnd(animator);
                IndicatorAnimatorDelegate delegate = this.owner;
                // State is reset before the external callback runs, so the callback sees an
                // already cleared delegate.
                delegate.resetState();
                Animatable2Compat.AnimationCallback callback = delegate.completeCallback;
                if (callback != null) {
                    callback.onAnimationEnd((IndeterminateDrawable) delegate.drawable);
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
            case 0:
                super.onAnimationRepeat(animator);
                IndicatorAnimatorDelegate delegate = this.owner;
                // Wraps around the color list: with three colors, index 2 becomes 0. An empty
                // color array makes this modulo throw ArithmeticException.
                delegate.colorIndex = (delegate.colorIndex + 1) % delegate.spec.indicatorColors.length;
                delegate.colorsDirty = true;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }
}
