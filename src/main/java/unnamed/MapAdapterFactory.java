package unnamed;

/**
 * Stands for Gson's MapTypeAdapterFactory, which makes the map adapters of DateMapTypeAdapter.
 */
public class MapAdapterFactory {
}
