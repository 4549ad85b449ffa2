/*
 * windowLayoutInfo ignores its context and always answers with the same immutable empty list.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Reports a window's layout (androidx.window's WindowInfoTracker): its display features, the folds
 * and hinges a foldable screen has. This build has no window extensions to ask, so no feature is
 * ever reported and the layout is that of a flat screen.
 */
public final class LayoutInfoTracker {

    /** The display features of context's window: none, as no extension reports any. */
    public List<Object> windowLayoutInfo(Context context) {
        // The shared empty list rejects changes, so callers cannot add features to it.
        return Collections.emptyList();
    }
}
