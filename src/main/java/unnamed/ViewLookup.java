/*
 * An abstract source of views looked up by id, plus a readiness check.
 */
package unnamed;

import android.view.View;

public abstract class ViewLookup {
    public abstract View findViewById(int i);

    public abstract boolean isReady();
}
