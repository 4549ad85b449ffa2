/*
 * Keeps a static map of registry instances, guarded by the class lock. Lookup first checks a
 * runtime restriction, then reads the map while StrictMode disk reads are briefly allowed, and
 * restores the previous thread policy in a finally block. Clearing walks the map's values before
 * emptying it.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

import java.util.Iterator;

public abstract class InstanceRegistry implements InstanceContract {
    public static final CompactMap instances = new CompactMap();

    public static InstanceRegistry getInstance(Context context, InstanceOptions options) {
        if (RuntimeChecks.isRestricted()) {
            throw null;
        }

        synchronized (InstanceRegistry.class) {
            InstanceRegistry existing = (InstanceRegistry) instances.getOrDefault(null, null);
            // The old policy is held so the finally block can put it back even when the body
            // throws.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
        }
    }

    public static synchronized void clearAll() {
        Iterator it = ((MapValues) instances.values()).iterator();
        if (it.hasNext()) {
            ((InstanceRegistry) it.next()).getClass();
            throw null;
        }
        instances.clear();
    }
}
