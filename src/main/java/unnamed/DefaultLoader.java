/*
 * Stores the factory it was created by and has no other state or behaviour.
 */
package unnamed;

/**
 * The loader made for a model that needs no conversion (the shape of Glide's unit loader).
 */
public final class DefaultLoader implements TypeLoader {

    /** The factory that made it. */
    public final Object factory;

    /** Keeps the factory. */
    public DefaultLoader(Object factory) {
        this.factory = factory;
    }
}
