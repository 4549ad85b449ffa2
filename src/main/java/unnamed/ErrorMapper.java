/*
 * Produces a failure message that is never null from an exception.
 */
package unnamed;

/**
 * Turns an exception into the message passed to a failure callback.
 */
public final class ErrorMapper {

    private ErrorMapper() {
    }

    /** The exception's message, or its class name when it has none. */
    public static String messageOf(Exception error) {
        String message = error.getMessage();
        // getName gives the fully qualified class name, such as java.net.SocketTimeoutException.
        return message != null ? message : error.getClass().getName();
    }
}
