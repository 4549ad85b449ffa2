/*
 * Holds two flags, d and f, both lambdas that always yield false.
 */
package unnamed;

/** A measurement flags group (an obfuscated measurement-library class); each flag's a() gives its default value. */
public final class w50 {
    public static final CZ d = () -> false, f = () -> false;
}
