package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;

/**
 * Mode 0 and any other mode take different paths when the animation ends. Start and repeat do
 * nothing.
 */
public final class SwipeRefreshAnimationListener implements Animation.AnimationListener {

   public final int mode;
   public final SwipeRefreshLayout refreshLayout;

   @Override
   public final void onAnimationStart(Animation animation) {
      int currentMode = this.mode;
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
      int currentMode = this.mode;
   }

   public SwipeRefreshAnimationListener(SwipeRefreshLayout refreshLayout, int mode) {
      this.mode = mode;
      this.refreshLayout = refreshLayout;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      switch(this.mode) {
      case 0:
         SwipeRefreshLayout layout = this.refreshLayout;
         // While refreshing, the progress is shown fully opaque and started, and the circle's top
         // is recorded. Otherwise the layout is reset.
         if (layout.mRefreshing) {
            layout.mProgress.setAlpha(255);
            layout.mProgress.start();
            layout.mCurrentTargetOffsetTop = layout.mCircleView.getTop();
         } else {
            layout.reset();
         }
         break;
      default:
         SwipeRefreshLayout scaleLayout = this.refreshLayout;
         if (!scaleLayout.mScale) {
            // The 150 ms scale-down animation starts on the circle with no listener, after its
            // current animation is stopped.
            scaleLayout.startScaleDownAnimation(null);
         }
      }

   }
}
