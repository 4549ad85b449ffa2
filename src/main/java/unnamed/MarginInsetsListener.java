package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.search.SearchView;

public final class MarginInsetsListener implements PaddingInsetsListener {

   public final int leftMarginOffset;
   public final int rightMarginOffset;
   public final ViewGroup.MarginLayoutParams layoutParams;

   public MarginInsetsListener(ViewGroup.MarginLayoutParams layoutParams, int leftMarginOffset, int rightMarginOffset) {
      this.layoutParams = layoutParams;
      this.leftMarginOffset = leftMarginOffset;
      this.rightMarginOffset = rightMarginOffset;
   }

   @Override
   public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
      // Reads SearchView.N; the value is not used.
      int ignored = SearchView.N;
      // Each margin is set from the fixed offset plus the current inset, so repeated inset passes
      // replace the margin instead of adding to it.
      this.layoutParams.leftMargin = this.leftMarginOffset + insets.getInsetLeft();
      this.layoutParams.rightMargin = this.rightMarginOffset + insets.getInsetRight();
      // The insets go back exactly as they came in.
      return insets;
   }
}
