package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends BaseLayoutParams {

   /**
    * No constructor copies this from its source, so every new instance starts at 0.
    */
   public int layoutFlag;

   public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public ExtendedLayoutParams(BaseLayoutParams source) {
      super(source);
   }

   public ExtendedLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ExtendedLayoutParams() {
   }
}
