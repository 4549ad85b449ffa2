/*
 * Blends two Matrix values as an animation TypeEvaluator, combining their nine entries through
 * StringUtils.interpolate with the fraction. The two float buffers and one result Matrix are
 * reused, so every call returns the same object and a caller must copy it before the next
 * evaluation.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public final MatrixHolder holder;
    public final float[] startValues;
    public final float[] endValues;
    public final Matrix result;

    public MatrixEvaluator(MatrixHolder holder) {
        this.holder = holder;
        startValues = new float[9];
        endValues = new float[9];
        result = new Matrix();
    }

    @Override
    public Object evaluate(float fraction, Object matrix1, Object matrix2) {
        Matrix startMatrix = (Matrix) matrix1;
        Matrix endMatrix = (Matrix) matrix2;

        // Each evaluation also records the current fraction in the shared holder.
        holder.progress = fraction;

        float[] startValues = this.startValues;
        startMatrix.getValues(startValues);

        float[] endValues = this.endValues;
        endMatrix.getValues(endValues);

        for (int i = 0; i < 9; i++) {
            endValues[i] = StringUtils.interpolate(endValues[i], startValues[i], fraction, startValues[i]);
        }

        Matrix result = this.result;
        result.setValues(endValues);

        return result;
    }
}
