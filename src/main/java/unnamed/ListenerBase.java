package unnamed;

/**
 * Base of the marker listener interfaces; declares nothing.
 */
public interface ListenerBase {
}
