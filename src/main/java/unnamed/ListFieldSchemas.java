/*
 * Two separate instances, lite and full, of a schema class that has no members; callers pick one
 * by name.
 */
package unnamed;

/** The repeated-field schema of each protobuf runtime. */
public final class ListFieldSchemas {
    private ListFieldSchemas() {
    }

    public static final ListFieldSchema lite = new ListFieldSchema();
    public static final ListFieldSchema full = new ListFieldSchema();
}
