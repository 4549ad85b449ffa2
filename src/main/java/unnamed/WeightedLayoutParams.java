/*
 * Adds a weight and two flags to margin layout params. Every constructor leaves them at 0 and
 * false, and none reads layout_weight from the attributes.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Margin layout params that carry a layout weight and two flags. */
public final class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Attribute array for obtainStyledAttributes whose only entry, index 0, is layout_weight.
     */
    public static final int[] weightAttrs = {android.R.attr.layout_weight};

    public boolean matchHeight;
    public boolean flexible;
    public float weight;

    public WeightedLayoutParams(int width, int height) {
        super(width, height);
    }

    public WeightedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public WeightedLayoutParams(ViewGroup.MarginLayoutParams params) {
        super(params);
    }
}
