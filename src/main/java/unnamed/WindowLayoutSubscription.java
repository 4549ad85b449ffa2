/*
 * Plain holder tying an activity to an executor and a window layout consumer. It also has a
 * mutable slot for the last layout info, and no behavior of its own.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executor;

public final class WindowLayoutSubscription {
    public final Activity activity;
    public final WindowLayoutConsumer consumer;
    public final Executor executor;
    public ActivityState lastLayoutInfo;

    public WindowLayoutSubscription(final Activity activity, final Executor executor, final WindowLayoutConsumer consumer) {
        this.activity = activity;
        this.executor = executor;
        this.consumer = consumer;
    }
}
