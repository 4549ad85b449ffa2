/*
 * Callback that receives each event as a long, a Bundle and two strings.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsListener {
    void onEvent(long j, Bundle bundle, String str, String str2);
}
