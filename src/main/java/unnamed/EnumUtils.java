/*
 * Converts between one-based kind codes and zero-based positions.
 */
package unnamed;

/**
 * Helpers for the int-coded kinds the code switches over.
 */
public final class EnumUtils {

    private EnumUtils() {
    }

    /** The zero-based position of a one-based kind code: 1 gives 0, 2 gives 1, and so on. */
    public static int ordinal(int code) {
        // There is no range check, so a code of 0 gives -1.
        return code - 1;
    }

    /** The one-based codes of a kind with count values, in order: 3 gives {1, 2, 3}. */
    public static int[] codes(int count) {
        // A count of 0 gives an empty array; a negative count throws NegativeArraySizeException.
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
