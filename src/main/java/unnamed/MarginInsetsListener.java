/*
 * Keeps a view's left and right margins at fixed base offsets plus the system window insets,
 * rewriting them on each dispatch and returning the insets unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MarginInsetsListener implements OnApplyWindowInsetsListener {

   public final int leftMarginOffset;
   public final int rightMarginOffset;
   public final ViewGroup.MarginLayoutParams layoutParams;

   public MarginInsetsListener(ViewGroup.MarginLayoutParams layoutParams, int leftMarginOffset, int rightMarginOffset) {
      this.layoutParams = layoutParams;
      this.leftMarginOffset = leftMarginOffset;
      this.rightMarginOffset = rightMarginOffset;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      // Margins are recomputed from the base each time, so repeated dispatches never pile up: a
      // base of 16 with a 24-pixel inset gives 40 every time.
      this.layoutParams.leftMargin = this.leftMarginOffset + insets.getSystemWindowInsetLeft();
      this.layoutParams.rightMargin = this.rightMarginOffset + insets.getSystemWindowInsetRight();
      return insets;
   }
}
