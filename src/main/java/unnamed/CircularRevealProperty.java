package unnamed;

import android.util.Property;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

/** Property for animating a {@link RevealInfo} object. */
public final class CircularRevealProperty extends Property {

  /**
   * Targets must be CircularRevealWidget. Any other object makes get and set throw
   * ClassCastException.
   */
  public static final CircularRevealProperty CIRCULAR_REVEAL =
      new CircularRevealProperty(RevealInfo.class, "circularReveal");

  public CircularRevealProperty(Class type, String name) {
    super(type, name);
  }

  @Override
  public final Object get(Object object) {
    return ((CircularRevealWidget) object).getRevealInfo();
  }

  @Override
  public final void set(Object object, Object value) {
    ((CircularRevealWidget) object).setRevealInfo((RevealInfo) value);
  }
}
