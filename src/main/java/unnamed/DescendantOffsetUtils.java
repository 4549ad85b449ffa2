/*
 * Builds the matrix mapping a view's local coordinates into a CoordinatorLayout's, folding in each
 * view's position and transform and its parent's scroll all the way up the chain.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DescendantOffsetUtils {

   public static final ThreadLocal matrixHolder = new ThreadLocal();
   public static final ThreadLocal rectHolder = new ThreadLocal();

   public static void getDescendantMatrix(CoordinatorLayout layout, View view, Matrix matrix) {
      ViewParent parent = view.getParent();
      if (parent instanceof View && parent != layout) {
         View parentView = (View)parent;
         // Ancestors are applied first so their terms sit to the left of inner ones; recursion
         // ends at a parent that is the layout or isn't a View.
         getDescendantMatrix(layout, parentView, matrix);
         matrix.preTranslate((float)(-parentView.getScrollX()), (float)(-parentView.getScrollY()));
      }

      matrix.preTranslate((float)view.getLeft(), (float)view.getTop());
      if (!view.getMatrix().isIdentity()) {
         matrix.preConcat(view.getMatrix());
      }

   }
}
