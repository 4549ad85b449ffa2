/*
 * Builder that takes a Uri, extras and flags and produces a ContentInfoCompat from build.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

public interface IntentBuilder {
    ContentInfoCompat build();

    void setData(Uri uri);

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
