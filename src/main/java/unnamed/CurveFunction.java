package unnamed;

/** A curve y = f(x) that maps both ways, as DelegatingFunction overrides it. */
public abstract class CurveFunction {
    /** y for x. */
    public abstract double toY(double x);

    /** x for y. */
    public abstract double toX(double y);
}
