/*
 * Pairs a FloatingActionButton with a TransformationCallback and bases equality and hashing on the
 * callback alone. As a result, a hash set of these keys holds each callback once, whichever button
 * it came with.
 */
package unnamed;

import com.google.android.material.animation.TransformationCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabKey {
    public final FloatingActionButton fab;
    public final TransformationCallback key;

    public FabKey(FloatingActionButton fab, TransformationCallback callback) {
        this.fab = fab;
        this.key = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FabKey) {
            if (((FabKey) obj).key.equals(this.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null callback makes hashCode, and equals on the compared key, throw
        // NullPointerException.
        return this.key.hashCode();
    }
}
