/*
 * Action bar layout parameters with one extra integer field; the constructors copy from generic or
 * action bar parameters, read XML attributes, or default to wrap content.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

public final class ExtendedLayoutParams extends ActionBar.LayoutParams {

   public int layoutFlag;

   public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public ExtendedLayoutParams(ActionBar.LayoutParams source) {
      super(source);
   }

   public ExtendedLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /** Wraps its content both ways. */
   public ExtendedLayoutParams() {
      super(-2, -2);
   }
}
