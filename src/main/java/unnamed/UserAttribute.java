/*
 * A mutable pair of a property name and its value, with a getter that returns the value field
 * unchanged.
 */
package unnamed;

/** A user property set through analytics (the shape of a measurement user attribute). */
public final class UserAttribute {
    /** The property's name. */
    public String name;
    /** The property's value; null to clear it. */
    public Object value;

    /** The property's value; null clears it. */
    public Object getValue() {
        return value;
    }
}
