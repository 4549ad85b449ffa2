package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedCallbacks extends BaseActivityCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Checks.requireNotNull("activity", activity);
        int i = VG.l;
        ActivityHelper.initialize(activity);
    }
}
