/*
 * Holds flattened point values together with the sample's stroke count.
 */
package unnamed;

/**
 * Fixed-length description of a handwriting sample for upload: the ink resampled to a fixed
 * number of points, scaled into a unit box, as x, y pairs.
 */
public final class FeatureSet {
    /** x0, y0, x1, y1, ... of the resampled ink. */
    public final float[] values;
    /** Number of strokes the sample had. */
    public final int strokeCount;

    /** Keeps the values and the stroke count. */
    public FeatureSet(float[] values, int strokeCount) {
        // The array is stored as given, not copied, so later writes to it show through this
        // object.
        this.values = values;
        this.strokeCount = strokeCount;
    }
}
