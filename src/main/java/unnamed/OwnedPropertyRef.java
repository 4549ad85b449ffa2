/*
 * A property reference that keeps the class declaring its property.
 */
package unnamed;

/**
 * Stands for Kotlin's PropertyReference: a property reference that knows the class declaring it.
 */
public final class OwnedPropertyRef extends PropertyRef {
    /** The class that declares the property. */
    public final Class owner;

    public OwnedPropertyRef(Class owner) {
        this.owner = owner;
    }
}
