/*
 * Holds a one-element array containing a property reference owned by this class.
 */
package unnamed;

public final class RuleHolder {
    public static final PropertyRef[] rules;

    static {
        rules = new PropertyRef[] {
                new OwnedPropertyRef(RuleHolder.class)
        };
    }
}
