/*
 * Pairs a scale factor with the Renderable it applies to; being a RenderableScaled, it is left as
 * it is by ScaleDecorator.
 */
package unnamed;

/**
 * Stands for a Renderable drawn at a scale (library not identified).
 */
public final class ScaledRenderable implements RenderableScaled {
    public final float scale;
    public final Renderable renderable;

    public ScaledRenderable(float scale, Renderable renderable) {
        this.scale = scale;
        this.renderable = renderable;
    }
}
