/*
 * A static, non-instantiable helper. prepareView sets the view to VISIBLE and does nothing else.
 */
package unnamed;

import android.view.View;

/** Readies a view before an animation of it starts (the shape of a Material animation helper). */
public final class ViewAnimationHelper {
    private ViewAnimationHelper() {
    }

    /** Makes view visible so its animation shows. */
    public static void prepareView(View view, SampleDatabase state) {
        view.setVisibility(View.VISIBLE);
    }
}
