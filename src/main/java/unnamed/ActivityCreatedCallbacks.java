/*
 * Activity lifecycle callback that, each time an activity is created, checks it is non-null and
 * injects the lifecycle-reporting ReportFragment into it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.EmptyActivityLifecycleCallbacks;
import androidx.lifecycle.ReportFragment;

public final class ActivityCreatedCallbacks extends EmptyActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Checks.requireNotNull("activity", activity);
        ReportFragment.injectIfNeededIn(activity);
    }
}
