/*
 * Wraps a field name. named builds a fresh descriptor on each call, and with no equals override,
 * equal names give unequal objects.
 */
package unnamed;

/** Names a field that an encoder writes. */
public final class FieldDescriptor {
    public final String name;

    private FieldDescriptor(String name) {
        this.name = name;
    }

    /** The descriptor of the field called name. */
    public static FieldDescriptor named(String name) {
        return new FieldDescriptor(name);
    }
}
