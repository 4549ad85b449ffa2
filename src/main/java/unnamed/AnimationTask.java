/*
 * Logs a background job's result: only kind 6 writes anything, a success count at debug level and
 * a failure message at warning level; every other kind drops both.
 */
package unnamed;

import android.util.Log;

/**
 * Quiet receiver for background jobs whose outcome only goes to the log; kind picks the job. Kind
 * 6 is the handwriting upload the keyboard starts when its view is built.
 */
public final class AnimationTask implements ValueTarget {
    public final int kind;

    public AnimationTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onValue(int value) {
        if (kind == 6) Log.d("HWSyncService", "Background upload: " + value + " samples synced");
    }

    @Override
    public void onError(String message) {
        if (kind == 6) Log.w("HWSyncService", "Background upload failed: " + message);
    }
}
