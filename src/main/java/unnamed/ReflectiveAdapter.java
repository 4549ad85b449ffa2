package unnamed;

/**
 * Stands for Gson's ReflectiveTypeAdapterFactory.Adapter: reads and writes an object field by
 * field through reflection.
 */
public abstract class ReflectiveAdapter extends ValueAdapter {
}
