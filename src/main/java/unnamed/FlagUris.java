/*
 * A thin static wrapper that forwards to UriFactory.contentUri, adding no logic of its own.
 */
package unnamed;

import android.net.Uri;

/** Makes the content URI that a package's Phenotype flags are read from (as UriFactory does). */
public final class FlagUris {
    private FlagUris() {
    }

    /** The flags URI of configPackage. */
    public static Uri contentUri(String configPackage) {
        return UriFactory.contentUri(configPackage);
    }
}
