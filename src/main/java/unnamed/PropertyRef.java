package unnamed;

/**
 * Stands for Kotlin's KProperty: a reference to a delegated property.
 */
public abstract class PropertyRef {
}
