/*
 * A static pair of extension schemas: lite is always present and full is always null.
 */
package unnamed;

/** The extension schema of each protobuf runtime; full is null, as only the lite runtime is there. */
public final class ExtensionSchemas {
    private ExtensionSchemas() {
    }

    public static final ExtensionSchema lite = new ExtensionSchema();
    public static final ExtensionSchema full = null;
}
