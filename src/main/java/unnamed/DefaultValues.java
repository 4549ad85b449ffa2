/*
 * Exposes zero assigned in a static initializer, which keeps it from being a compile-time
 * constant.
 */
package unnamed;

public abstract class DefaultValues {
    public static final int DEFAULT_ZERO;

    static {
        DEFAULT_ZERO = 0;
        DefaultValues.class.getClassLoader();
    }
}
