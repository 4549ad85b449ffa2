package unnamed;

/** A user property that is set once a trigger event happens (the shape of a measurement one). */
public final class ConditionalUserProperty {
    /** The property to set. */
    public UserAttribute userAttribute;
}
