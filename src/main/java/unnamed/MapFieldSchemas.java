/*
 * Offers two shared, stateless instances, lite and full; the private constructor makes them the
 * only ones.
 */
package unnamed;

/** The map-field schema of each protobuf runtime (protobuf's MapFieldSchema). */
public final class MapFieldSchemas {
    private MapFieldSchemas() {
    }

    public static final MapFieldSchemas lite = new MapFieldSchemas();
    public static final MapFieldSchemas full = new MapFieldSchemas();
}
