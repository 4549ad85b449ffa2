/*
 * Holds a cached value with the lock meant to guard it, the refresh action and a list of
 * observers; only refresh is passed in, so cachedValue starts null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stands for a Play-services phenotype configuration loader: a cached value cleared and refreshed under a lock when its content changes, and its observers. */
public final class RefreshableSource {
    public final Object lock = new Object();
    public Object cachedValue;
    public final Runnable refresh;
    public final List observers = new ArrayList();

    public RefreshableSource(Runnable refresh) {
        this.refresh = refresh;
    }
}
