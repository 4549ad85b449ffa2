/*
 * Carries one mutable float, progress, which callers read and write directly.
 */
package unnamed;

/** Stands for Material's package-private FloatingActionButtonImpl as the image-matrix animation sees it: the scale progress it records. */
public final class MatrixHolder {
    public float progress;
}
