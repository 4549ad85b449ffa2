package unnamed;

/** Reads and writes the extensions of protobuf messages (protobuf's ExtensionSchema). */
public final class ExtensionHandler {

    /** The handler of the lite runtime. */
    public static final ExtensionHandler defaultRegistry = new ExtensionHandler();
}
