/*
 * Declares no behaviour of its own: subclasses keep their colour cycling and completion state in
 * these public fields and implement resetState.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.progressindicator.BaseProgressIndicatorSpec;

/** Stands for Material's package-private indeterminate animator delegate of a linear progress indicator: colour cycling state and the end callback. */
public abstract class IndicatorAnimatorDelegate {
    public int colorIndex;
    public boolean colorsDirty;
    public BaseProgressIndicatorSpec spec;
    public Animatable2Compat.AnimationCallback completeCallback;
    public Drawable drawable;

    /** Puts the animation back to its starting state. */
    public abstract void resetState();
}
