/*
 * Wraps a renderable in a ScaledRenderable with the current scale, 4 by default, unless it already
 * is a RenderableScaled.
 */
package unnamed;

public final class ScaleDecorator implements Decorator {
    public float scale;

    public ScaleDecorator() {
        scale = 4.0f;
    }

    @Override
    public Renderable decorate(Renderable renderable) {
        if (renderable instanceof RenderableScaled) {
            return renderable;
        }
        return new ScaledRenderable(this.scale, renderable);
    }

    // Leaves the scale at zero
    public ScaleDecorator(int i) {
    }
}
