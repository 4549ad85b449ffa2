/*
 * Stateless helpers that cannot be instantiated: linear interpolation, Gson token names by a
 * one-based number, and equality and hashing for enum codes kept as ints.
 */
package unnamed;

/**
 * Small static helpers for strings, numbers and lists that the app's code shares.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * (a - b) * t + c. With c = b this moves from b towards a by the fraction t: (10, 0, 0.3, 0)
     * gives 3.
     */
    public static float interpolate(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** The name of a JSON token kind (Gson's JsonToken), numbered from 1: 1 is BEGIN_ARRAY. */
    public static String tokenName(int token) {
        // The array is rebuilt on every call. Index token - 1 maps 1 to BEGIN_ARRAY and 10 to
        // END_DOCUMENT; 0, negative numbers and anything above 10 give UNKNOWN.
        String[] names = {"BEGIN_ARRAY", "END_ARRAY", "BEGIN_OBJECT", "END_OBJECT", "NAME", "STRING", "NUMBER",
                "BOOLEAN", "NULL", "END_DOCUMENT"};
        return token >= 1 && token <= names.length ? names[token - 1] : "UNKNOWN";
    }

    /** Whether two enum values kept as their codes are the same value. */
    public static boolean equalOrdinals(int a, int b) {
        return a == b;
    }

    /** The hash of an enum value kept as its code. */
    public static int ordinalHash(int code) {
        // Integer.hashCode of an int is the int itself, so code 7 hashes to 7.
        return Integer.hashCode(code);
    }
}
