/*
 * Names one app instance and refuses use after deletion through checkActive. deleted is volatile,
 * so a deletion made on one thread is seen by checkActive on another. persistenceKey returns the
 * name unchanged, so file names follow instance names.
 */
package unnamed;

import android.content.Context;

/**
 * A named app instance whose installation state ContentHolder persists in the files directory
 * (kinds reading secondary as AppHandle).
 */
public final class AppHandle {
    /** The application context. */
    public final Context context;
    /** The instance's name, unique within the process. */
    public final String name;
    /** Set once the instance is deleted; it may no longer be used after that. */
    public volatile boolean deleted;

    public AppHandle(Context context, String name) {
        // The application context is kept instead of the one passed in, so the handle never holds
        // on to an activity.
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /** Throws IllegalStateException when the instance was deleted. */
    public void checkActive() {
        if (deleted) {
            throw new IllegalStateException("AppHandle " + name + " was deleted");
        }
    }

    /** The key that names this instance's persisted files. */
    public String persistenceKey() {
        return name;
    }
}
