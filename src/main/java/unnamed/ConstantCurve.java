/*
 * A CurveFit that ignores its time argument: every position query returns the stored values row,
 * every slope is zero, and it reports the one stored time as its only time point. Callers must set
 * values and time before querying. The array overloads of getPos write values.length entries, so
 * the output array must be at least that long.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.CurveFit;

/**
 * A curve that holds one row of values at every time, built by CurveUtils2.createCurve for the
 * constant interpolator or for a single time point.
 */
public final class ConstantCurve extends CurveFit {
    /** The one time point. */
    public double time;
    /** The row of values returned for every time. */
    public double[] values;

    @Override
    public void getPos(double t, double[] v) {
        System.arraycopy(values, 0, v, 0, values.length);
    }

    @Override
    public void getPos(double t, float[] v) {
        for (int i = 0; i < values.length; i++) {
            v[i] = (float) values[i];
        }
    }

    @Override
    public double getPos(double t, int j) {
        return values[j];
    }

    @Override
    public void getSlope(double t, double[] v) {
        for (int i = 0; i < values.length; i++) {
            v[i] = 0.0;
        }
    }

    @Override
    public double getSlope(double t, int j) {
        return 0.0;
    }

    @Override
    public double[] getTimePoints() {
        return new double[]{time};
    }
}
