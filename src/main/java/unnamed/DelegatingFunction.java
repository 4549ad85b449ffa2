/*
 * Forwards both curve mappings, x to y and y to x, to the LinearCurve delegate.
 */
package unnamed;

public final class DelegatingFunction extends CurveFunction {
  public LinearCurve delegate;

  @Override
  public final double toY(double x) {
    return delegate.yAt(x);
  }

  @Override
  public final double toX(double y) {
    return delegate.xAt(y);
  }
}
