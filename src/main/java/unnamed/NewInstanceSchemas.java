/*
 * Holds one shared new-instance schema for each runtime, each made once when the class loads.
 */
package unnamed;

/** The new-instance schema of each protobuf runtime. */
public final class NewInstanceSchemas {
    private NewInstanceSchemas() {
    }

    public static final NewInstanceSchema lite = new NewInstanceSchema();
    public static final NewInstanceSchema full = new NewInstanceSchema();
}
