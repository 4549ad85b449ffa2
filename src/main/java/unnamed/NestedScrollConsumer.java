/*
 * Nested-scrolling parent contract extended with a dispatch method that takes a scroll type and an
 * array for reporting consumed distances.
 */
package unnamed;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

public interface NestedScrollConsumer extends NestedScrollingParent {
    void dispatchNestedScroll(View target, int consumedX, int consumedY, int unconsumedX, int unconsumedY, int type, int[] consumed);

    @Override
    void onStopNestedScroll(View view);
}
