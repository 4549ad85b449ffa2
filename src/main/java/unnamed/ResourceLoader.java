/*
 * Pairs the Resources that resource Uris resolve against with the loader those Uris go on to; it
 * only holds the two and does no loading itself.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Loads resource Uris through a Uri loader (the shape of Glide's ResourceLoader).
 */
public final class ResourceLoader implements TypeLoader {

    /** Resources the Uris point into. */
    public final Resources resources;

    /** Loader the resolved Uris go to, or null when none is registered. */
    public final TypeLoader uriLoader;

    /** Keeps the resources and the Uri loader. */
    public ResourceLoader(Resources resources, TypeLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    /** Opens resources of the context through the given opener, or the given Uri loader. */
    public ResourceLoader(android.content.Context context, Object opener) {
        // An opener that is not a TypeLoader leaves uriLoader null, the same state as no
        // registered loader.
        this(context.getResources(), opener instanceof TypeLoader ? (TypeLoader) opener : null);
    }
}
