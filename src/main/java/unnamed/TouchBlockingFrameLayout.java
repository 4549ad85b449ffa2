/*
 * Frame layout that consumes every touch and generic motion event its children leave unhandled, so
 * none falls through to views behind it.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchBlockingFrameLayout extends FrameLayout {

   @Override
   public final boolean onGenericMotionEvent(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      return true;
   }

   public TouchBlockingFrameLayout(Context context) {
      super(context);
   }
}
