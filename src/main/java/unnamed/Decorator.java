/*
 * Declares one method that takes a Renderable and returns the Renderable to draw in its place.
 */
package unnamed;

/**
 * Stands for something that wraps a Renderable to change how it is drawn (library not
 * identified).
 */
public interface Decorator {

    Renderable decorate(Renderable renderable);
}
