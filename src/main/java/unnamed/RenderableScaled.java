package unnamed;

/**
 * Stands for a Renderable that is already drawn at a scale, so ScaleDecorator leaves it alone.
 */
public interface RenderableScaled extends Renderable {
}
