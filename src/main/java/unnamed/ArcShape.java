/*
 * Path operation that appends an elliptical arc to a path being built under a transform. The arc's
 * bounds are fixed at construction, while its start and sweep angles are mutable fields.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.shape.ShapePath.PathOperation;

public final class ArcShape extends PathOperation {
    public float startAngle;
    public float sweepAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public static final RectF TEMP_RECT = new RectF();

    public ArcShape(float left, float top, float right, float bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override // com.google.android.material.shape.ShapePath.PathOperation
    public final void applyToPath(Matrix matrix, Path path) {
        // Maps the path back into local space with the inverse transform, adds the arc there, then
        // reapplies the transform so the arc matches the rest of the path. The shared static
        // rectangle is refilled on every call. Passing false to arcTo joins the arc to the current
        // point with a line.
        Matrix inverse = this.matrix;
        matrix.invert(inverse);
        path.transform(inverse);
        RectF rect = TEMP_RECT;
        rect.set(left, top, right, bottom);
        path.arcTo(rect, startAngle, sweepAngle, false);
        path.transform(matrix);
    }
}
