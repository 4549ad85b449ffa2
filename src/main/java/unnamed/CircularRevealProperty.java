package unnamed;

import android.util.Property;

/** Property for animating a {@link CircularRevealInfo} object. */
public final class CircularRevealProperty extends Property {

  /**
   * Targets must be CircularRevealView. Any other object makes get and set throw
   * ClassCastException.
   */
  public static final CircularRevealProperty CIRCULAR_REVEAL =
      new CircularRevealProperty(CircularRevealInfo.class, "circularReveal");

  public CircularRevealProperty(Class type, String name) {
    super(type, name);
  }

  @Override
  public final Object get(Object object) {
    return ((CircularRevealView) object).getRevealInfo();
  }

  @Override
  public final void set(Object object, Object value) {
    ((CircularRevealView) object).setRevealInfo((CircularRevealInfo) value);
  }
}
