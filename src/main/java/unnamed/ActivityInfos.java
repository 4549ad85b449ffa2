/*
 * Builds the info from an activity's identity hash code and class name, so two live instances of
 * one class usually get different ids while sharing a name.
 */
package unnamed;

import android.app.Activity;

/** What the measurement service is told about an activity: its identity and class name. */
public final class ActivityInfos {
    public final int id;
    public final String className;

    public ActivityInfos(int id, String className) {
        this.id = id;
        this.className = className;
    }

    /** The info of activity. */
    public static ActivityInfos fromActivity(Activity activity) {
        return new ActivityInfos(System.identityHashCode(activity), activity.getClass().getName());
    }
}
