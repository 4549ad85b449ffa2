package mm.technomation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that wraps its height to the tallest page plus any top/bottom decor
 * views when its height spec is UNSPECIFIED or AT_MOST. The page height is
 * measured once and cached; EXACTLY specs are passed through unchanged.
 */
public class WrapHeightViewPager extends ViewPager {

  /**
   * The width spec is kept so that pages are measured against the pager's own width constraint.
   */
  public int measuredWidthSpec;

  public int maxChildHeight = 0;

  public int decorHeight = 0;

  public WrapHeightViewPager(Context context) {
    super(context);
  }

  public WrapHeightViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measuredWidthSpec = widthMeasureSpec;
    int mode = MeasureSpec.getMode(heightMeasureSpec);
    if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
      // Children are only measured while no page height has been found yet.
      if (maxChildHeight == 0) {
        decorHeight = 0;
        for( int i = 0; i < getChildCount(); i++ ) {
          View it = getChildAt(i);
          ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) it.getLayoutParams();
          // Children whose params are null are skipped; all others must be ViewPager.LayoutParams or
          // the cast throws.
          if (layoutParams == null) continue;
          if (layoutParams.isDecor) {
            int vgrav = layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Only TOP and BOTTOM decor add height, each decor view being measured here for its
            // height.
            if (vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM) {
              it.measure(getChildMeasureSpec(measuredWidthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                      getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, layoutParams.height));
              decorHeight += it.getMeasuredHeight();
            }
          } else {
            int maxHeight = maxChildHeight;
            int childWidthSpec = getChildMeasureSpec(measuredWidthSpec, getPaddingLeft() + getPaddingRight(),
                    it.getLayoutParams().width);
            // An UNSPECIFIED height lets each page report its natural height.
            it.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxChildHeight = Math.max(maxHeight, it.getMeasuredHeight());
          }
        }
      }
      // The result is an exact height, for example 8 + 8 padding, a 200 px page and a 48 px decor
      // strip give 264 px.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + maxChildHeight + decorHeight, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
