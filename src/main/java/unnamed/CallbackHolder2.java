/*
 * Reports a failed voice-recording upload either to the user or to the log, as flag decides; the
 * owner keyboard serves as the toast's Context.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Hears the end of a voice recording upload, on the main thread; kind 2 is the keyboard's voice
 * sync. DeferredAction reports the count ("N recordings uploaded"); flag is set when the user asked
 * for the sync from the menu, so even nothing uploaded or a failure is told, while the automatic
 * sync after training stays quiet unless something went up.
 */
public final class CallbackHolder2 {

    /** The callback's role. */
    public final int kind;

    /** The NinjaKeyboard that shows the toasts. */
    public final Object owner;

    /** Whether every outcome is announced. */
    public final boolean flag;

    /** A callback of this role for owner. */
    public CallbackHolder2(int kind, Object owner, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    /** The upload failed: announced when flag is set, else only logged. */
    public void onError(String message) {
        // Only a sync started from the menu shows the failure on screen; the automatic sync writes
        // a warning under the VoiceSync tag instead.
        if (flag) {
            // owner is cast only on this path, so it must be a NinjaKeyboard whenever flag is
            // true.
            Toast.makeText((NinjaKeyboard) owner, "Voice sync failed: " + message, Toast.LENGTH_SHORT).show();
        } else {
            Log.w("VoiceSync", "Voice sync failed: " + message);
        }
    }
}
