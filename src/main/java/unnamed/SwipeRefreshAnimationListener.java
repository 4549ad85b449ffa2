package unnamed;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
      LinearInterpolator circleView;
      switch(this.mode) {
      case 0:
         SwipeRefreshLayout layout = this.refreshLayout;
         // When l is set, J is shown fully opaque and started, and C's top is recorded in v.
         // Otherwise l() runs.
         if (layout.l) {
            layout.J.setAlpha(255);
            layout.J.start();
            layout.v = layout.C.getTop();
         } else {
            layout.l();
         }
         break;
      default:
         SwipeRefreshLayout scaleLayout = this.refreshLayout;
         if (!scaleLayout.A) {
            scaleLayout.L = new SwipeRefreshAnimation(scaleLayout, 1);
            // The follow-up animation L runs for 150 ms.
            scaleLayout.L.setDuration(150L);
            circleView = scaleLayout.C;
            // The view's listener is detached and its current animation stopped before L starts on
            // it.
            circleView.animationListener = null;
            circleView.clearAnimation();
            scaleLayout.C.startAnimation(scaleLayout.L);
         }
      }

   }
}
