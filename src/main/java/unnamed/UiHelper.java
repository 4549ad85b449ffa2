/*
 * Subclasses AQuery only to provide two constructors that pass the activity or root view straight
 * to the parent. It adds no behaviour.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lorvovan.AQuery;

/** The app's name for AQuery, rooted at an activity or at a view. */
public class UiHelper extends AQuery {

    public UiHelper(Activity activity) {
        super(activity);
    }

    public UiHelper(View root) {
        super(root);
    }
}
