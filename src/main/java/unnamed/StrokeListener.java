package unnamed;

/**
 * Listener the handwriting training canvas tells about changes to its strokes.
 */
public interface StrokeListener {
}
