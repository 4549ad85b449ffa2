package unnamed;

/**
 * String helpers the code uses to build messages and URLs.
 */
public final class Logger {

    private Logger() {
    }

    /** prefix followed by the number, e.g. (12, "…?collectionId=") gives "…?collectionId=12". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** The two strings joined. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
