package unnamed;

import android.view.View;

/**
 * Asked whether a view may be dismissed, and dismisses it when it may (the shape of Material's
 * swipe-dismiss accessibility action).
 */
public interface DismissCallback {

    /** True when view was dismissed. */
    boolean canDismiss(View view);
}
