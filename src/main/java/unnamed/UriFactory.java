/*
 * Builds the flags content URI by appending the encoded package name to a fixed authority path.
 */
package unnamed;

import android.net.Uri;

/** Makes the content URI that a package's Phenotype flags are read from. */
public final class UriFactory {
    private UriFactory() {
    }

    /** The flags URI of configPackage. */
    public static Uri contentUri(String configPackage) {
        // Uri.encode escapes characters such as '/', so the package name stays one path segment.
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(configPackage));
    }
}
