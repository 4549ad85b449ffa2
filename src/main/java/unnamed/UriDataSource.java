/*
 * Holds a Uri and the ContentResolver that opens it. Each call to open returns a new stream, which
 * the caller must close.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads a content Uri through a ContentResolver (the shape of Glide's local Uri fetcher).
 */
public final class UriDataSource implements DataSource {

    /** Kind kept from the merged class. */
    public final int kind;

    /** The Uri read. */
    public final Uri uri;

    /** The resolver that opens it. */
    public final ContentResolver resolver;

    /** Keeps what opening needs. */
    public UriDataSource(int kind, Uri uri, ContentResolver resolver) {
        this.kind = kind;
        this.uri = uri;
        this.resolver = resolver;
    }

    /** Opens the Uri's data. */
    public final InputStream open() throws FileNotFoundException {
        // Throws FileNotFoundException when the resolver cannot open the Uri. The kind field plays
        // no part in opening.
        return resolver.openInputStream(uri);
    }
}
