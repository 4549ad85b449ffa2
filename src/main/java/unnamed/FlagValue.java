/*
 * An immutable pair of a flag name and its default boolean, with no lookup logic of its own.
 */
package unnamed;

/** A boolean measurement flag: its name and the value it has when nothing overrides it. */
public final class FlagValue {
    public final String name;
    public final boolean defaultValue;

    public FlagValue(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
