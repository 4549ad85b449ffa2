/*
 * A static factory that returns a new LayoutInfoTracker on every call without reading the context.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the window layout tracker for a context (androidx.window's WindowInfoTracker.getOrCreate).
 */
public final class DatabaseProvider {

    private DatabaseProvider() {
    }

    /** A tracker for context's windows. */
    public static LayoutInfoTracker provide(Context context) {
        return new LayoutInfoTracker();
    }
}
