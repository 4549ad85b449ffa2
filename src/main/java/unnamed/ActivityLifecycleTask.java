/*
 * Wraps one activity lifecycle event as a TimedTask. The constructor records the owner, the
 * activity and a kind code. Later, execute() looks up the measurement service on the owner's
 * client and calls the matching callback with an ActivityInfos snapshot of the activity and the
 * task's createdAtMillis. Kind 0 is started, 1 paused, 2 resumed and 3 stopped; any other value
 * reports destroyed. The service is read when the task runs rather than when it is built, and
 * checkNotNull throws if it is still null at that point.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.common.internal.Preconditions;

// Forwards one activity lifecycle event, selected by kind, to the measurement service
public final class ActivityLifecycleTask extends TimedTask {
    public final int kind;
    public final Activity activity;
    public final ActivityOwner owner;

    public ActivityLifecycleTask(ActivityOwner owner2, Activity activity, int kind) {
        // The owner's client is cast to MeasurementClient before being passed to TimedTask with
        // true, so a client of another type fails here with ClassCastException.
        super((MeasurementClient) owner2.client, true);
        this.kind = kind;
        this.activity = activity;
        this.owner = owner2;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0: {
                MeasurementService service = ((MeasurementClient) owner.client).service;
                Preconditions.checkNotNull(service);
                // createdAtMillis is inherited from TimedTask and is passed unchanged as the
                // event's timestamp.
                service.onActivityStartedByScionActivityInfo(ActivityInfos.fromActivity(activity), createdAtMillis);
                return;
            }
            case 1: {
                MeasurementService service = ((MeasurementClient) owner.client).service;
                Preconditions.checkNotNull(service);
                service.onActivityPausedByScionActivityInfo(ActivityInfos.fromActivity(activity), createdAtMillis);
                return;
            }
            case 2: {
                MeasurementService service = ((MeasurementClient) owner.client).service;
                Preconditions.checkNotNull(service);
                service.onActivityResumedByScionActivityInfo(ActivityInfos.fromActivity(activity), createdAtMillis);
                return;
            }
            case 3: {
                MeasurementService service = ((MeasurementClient) owner.client).service;
                Preconditions.checkNotNull(service);
                service.onActivityStoppedByScionActivityInfo(ActivityInfos.fromActivity(activity), createdAtMillis);
                return;
            }
            // Every kind outside 0 to 3, negatives included, is reported as a destroy event.
            default: {
                MeasurementService service = ((MeasurementClient) owner.client).service;
                Preconditions.checkNotNull(service);
                service.onActivityDestroyedByScionActivityInfo(ActivityInfos.fromActivity(activity), createdAtMillis);
                return;
            }
        }
    }
}
