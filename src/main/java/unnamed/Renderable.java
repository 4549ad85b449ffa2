package unnamed;

/**
 * Stands for something that can be drawn, as ScaleDecorator wraps it (library not identified).
 */
public interface Renderable {
}
