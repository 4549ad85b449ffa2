/*
 * Holds one flag, a, whose a() always returns false.
 */
package unnamed;

/** A measurement flags group (an obfuscated measurement-library class); each flag's a() gives its default value. */
public final class D50 {
    public static final CZ a = () -> false;
}
