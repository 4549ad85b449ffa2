package unnamed;

/**
 * The nine strength values of a solver variable, printed by ContentHolder kind 29's toString.
 */
public final class ValueGrid {
    /** The strengths, one per priority level. */
    public final float[] values = new float[9];
}
