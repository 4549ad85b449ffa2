/*
 * Listener that, once the activity's context is available, hands the activity-result state saved
 * under a fixed key back to the activity's result registry.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ComponentActivityHook implements OnContextAvailableListener {
    public final ComponentActivity activity;

    public ComponentActivityHook(ComponentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        // The context argument is ignored; the activity captured at construction restores the
        // activity-result registry it saved.
        Bundle saved = this.activity.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
        // Null on a first launch or once the key was already consumed, so the restore runs at most
        // once.
        if (saved != null) this.activity.getActivityResultRegistry().onRestoreInstanceState(saved);
    }
}
