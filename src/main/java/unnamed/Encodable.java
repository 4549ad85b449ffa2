package unnamed;

import com.bumptech.glide.load.Options;

import java.io.File;

/** Writes an image-loader resource to a file. */
public interface Encodable {
    /** Writes the resource to the file; false if it could not be written. */
    boolean encodeTo(Object resource, File file, Options options);

    /** Version of the encoding for these options. */
    int getVersion(Options options);
}
