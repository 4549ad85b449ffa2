/*
 * Probes once, during class initialisation, for a class by name and keeps the result.
 */
package unnamed;

/** The full protobuf runtime's ExtensionRegistry class, or null when only the lite runtime is there. */
public final class FullRegistryLoader {
    private FullRegistryLoader() {
    }

    public static final Class registryClass = find();

    private static Class find() {
        try {
            // Only ClassNotFoundException is caught. Any other linkage error while loading or
            // initialising the class escapes class initialisation.
            return Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
