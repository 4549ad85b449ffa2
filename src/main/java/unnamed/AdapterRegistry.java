package unnamed;

/**
 * Stands for the Gson instance as its adapters see it: where the adapter of a type is looked up.
 */
public interface AdapterRegistry {

    /** The adapter that reads and writes values of the given type. */
    ValueAdapter getAdapter(TypeKey type);
}
