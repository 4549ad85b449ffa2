package unnamed;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Stands for Glide's resource opener: opens a raw resource as the data class and closes it again.
 */
public interface LoaderFactory {
    /** The class of the opened data. */
    Class getDataClass();

    /** Closes data that this factory opened. */
    void release(Object data) throws IOException;

    /** Opens the resource with the given id. */
    Object loadFromResources(Resources resources, int resourceId, Resources.Theme theme);
}
