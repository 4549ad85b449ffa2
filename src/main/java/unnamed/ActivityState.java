/*
 * Keeps a window's display feature list and turns null into the immutable empty list, so readers
 * can iterate without a null check.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The window layout of an activity (the shape of androidx.window's WindowLayoutInfo): the display
 * features such as folds, delivered to a WindowLayoutConsumer.
 */
public final class ActivityState {

    /** The display features of the window. */
    public final List displayFeatures;

    /** Keeps the features. */
    public ActivityState(List displayFeatures) {
        this.displayFeatures = displayFeatures == null ? Collections.emptyList() : displayFeatures;
    }
}
