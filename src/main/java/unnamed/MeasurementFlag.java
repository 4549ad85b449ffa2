/*
 * Pairs a setting name with a default. getValue always returns the default given at construction,
 * and the name is kept but never consulted.
 */
package unnamed;

/** A measurement setting read by name, with the value it has when nothing overrides it. */
public final class MeasurementFlag {
    public final String name;
    public final Object defaultValue;

    public MeasurementFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The setting's value; nothing overrides it in the app, so its default. */
    public Object getValue() {
        return defaultValue;
    }
}
