package unnamed;

/**
 * Helpers for the int-coded kinds the code switches over.
 */
public final class EnumUtils {

    private EnumUtils() {
    }

    /** The zero-based position of a one-based kind code: 1 gives 0, 2 gives 1, and so on. */
    public static int ordinal(int code) {
        return code - 1;
    }
}
