package unnamed;

/**
 * Stands for the callback interface that ConsumerCallbacks extends (library not identified).
 */
public interface BaseCallbacks {
}
