/*
 * Keeps the end-icon host, an empty SparseArray cache and two drawable resource ids read from
 * TextInputLayout attributes when it is built. Each id is 0 when its attribute is absent, so 0
 * stands for an unset drawable.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.SparseArray;

import androidx.appcompat.widget.TintTypedArray;

public final class TextInputIconHolder {
   public final SparseArray resourceCache;
   public final EndIconHost host;
   public final int endIconResId;
   public final int passwordToggleResId;

   public TextInputIconHolder(final EndIconHost host, final TintTypedArray attributes) {
      this.resourceCache = new SparseArray();
      this.host = host;
      TypedArray typedArray = attributes.getWrappedTypeArray();
      this.endIconResId = typedArray.getResourceId(Styleable.TextInputLayout_endIconDrawable, 0);
      this.passwordToggleResId = typedArray.getResourceId(Styleable.TextInputLayout_passwordToggleDrawable, 0);
   }
}
