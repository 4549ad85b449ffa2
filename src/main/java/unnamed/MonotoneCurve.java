/*
 * Wraps the constraint-layout library's MonotonicCurveFit behind the CurveFit interface, so the
 * fields can be filled in after construction. The spline is built lazily from times and values on
 * the first position or slope query, and every later call reuses it.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.CurveFit;
import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/**
 * A monotone spline through rows of values, built by CurveUtils2.createCurve for the spline
 * interpolator. createCurve sets the fields after construction, so the library's
 * MonotonicCurveFit is built from them on first use.
 */
public final class MonotoneCurve extends CurveFit {
    /** Scratch room for one row of values. */
    public double[] buffer;
    /** The time points, ascending. */
    public double[] times;
    /** One row of values per time point. */
    public double[][] values;
    /**
     * Null until the first query; once built, later changes to times or values are not seen.
     */
    private MonotonicCurveFit fit;

    /** The spline through times and values, built once. */
    private MonotonicCurveFit fit() {
        // times and values must be set before this first runs, since the spline is built from them
        // here.
        if (fit == null) {
            fit = new MonotonicCurveFit(times, values);
        }
        return fit;
    }

    @Override
    public void getPos(double t, double[] v) {
        fit().getPos(t, v);
    }

    @Override
    public void getPos(double t, float[] v) {
        fit().getPos(t, v);
    }

    @Override
    public double getPos(double t, int j) {
        return fit().getPos(t, j);
    }

    @Override
    public void getSlope(double t, double[] v) {
        fit().getSlope(t, v);
    }

    @Override
    public double getSlope(double t, int j) {
        return fit().getSlope(t, j);
    }

    @Override
    public double[] getTimePoints() {
        // Returns the field itself, so a caller that changes it changes the curve's time points.
        return times;
    }
}
