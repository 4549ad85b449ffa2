/*
 * Gathers nineteen flags, each returning a constant: fourteen yield 0L, four yield a string
 * literal and A yields false. No flag reads any state, so every call gives the same value.
 */
package unnamed;

/** A measurement flags group (an obfuscated measurement-library class); each flag's a() gives its default value. */
public final class g40 {
    public static final CZ b = () -> 0L, M = () -> 0L, I = () -> 0L, X = () -> 0L, y = () -> 0L, h = () -> 0L, Y = () -> 0L;
    public static final CZ e = () -> 0L, m = () -> 0L, s = () -> 0L, d = () -> 0L, n = () -> 0L, O = () -> 0L, P = () -> 0L;
    public static final CZ g = () -> "", U = () -> "", B = () -> "", o0 = () -> "";
    public static final CZ A = () -> false;
}
