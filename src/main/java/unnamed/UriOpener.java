package unnamed;

import android.net.Uri;

/**
 * Opens the data behind a content Uri (the shape of an image loader's Uri opener).
 */
public interface UriOpener {

    /** A source reading uri. */
    DataSource openUri(Uri uri);
}
