/*
 * Each frame, derives a side sheet margin from the fixed start margin, the animator's fraction and
 * zero, writes it into the margin params through an object held by the behaviour, then requests
 * layout of the content view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

   public final View contentView;
   public final int startMargin;
   public final ViewGroup.MarginLayoutParams marginParams;
   public final SideSheetBehavior behavior;

   public SideSheetAnimatorListener(SideSheetBehavior behavior, ViewGroup.MarginLayoutParams marginParams, int startMargin, View contentView) {
      this.behavior = behavior;
      this.marginParams = marginParams;
      this.startMargin = startMargin;
      this.contentView = contentView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      EmptyConstants sheetDelegate = this.behavior.k;
      float fraction = animator.getAnimatedFraction();
      int margin = LerpUtils.lerp(this.startMargin, fraction, 0);
      sheetDelegate.setMargin(this.marginParams, margin);
      // Margin changes only take effect in a layout pass, so one is requested on every frame.
      this.contentView.requestLayout();
   }
}
