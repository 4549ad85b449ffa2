/*
 * Holds the loader for the uri form of a model together with a kind number, both final and set
 * once.
 */
package unnamed;

/**
 * Image-loader loader that hands asset file descriptors on to the wrapped loader for the
 * descriptor's uri.
 */
public final class AssetModelLoader implements TypeLoader {
    /** The loader for the uri form of the model. */
    public final TypeLoader uriLoader;
    public final int kind;

    /** Keeps the wrapped loader and the kind. */
    public AssetModelLoader(TypeLoader uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }
}
