package unnamed;

/**
 * Factory the image loader's registry asks for a loader; the registry is passed so the factory
 * can build on loaders registered for other types.
 */
public interface MetadataLoaderProvider {
    /** The loader this factory makes, built with the registry's help. */
    TypeLoader createLoader(ClockProvider registry);
}
