/*
 * An unchecked exception that carries a message, and optionally the underlying cause, for input
 * that cannot be read as the expected JSON.
 */
package unnamed;

/**
 * Stands for Gson's JsonSyntaxException: the JSON read does not fit the type asked for.
 */
public final class InvalidJsonException extends RuntimeException {

    public InvalidJsonException(String message) {
        super(message);
    }

    public InvalidJsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
