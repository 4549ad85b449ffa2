package unnamed;

/** A curve that DelegatingFunction hands its lookups to. */
public interface LinearCurve {
    /** y at x. */
    double yAt(double x);

    /** x at y. */
    double xAt(double y);
}
