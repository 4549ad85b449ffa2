package unnamed;

public final class InvalidDetailException extends Exception {
    public InvalidDetailException(String detailMessage) {
        // The message passes through Checks.checkNotEmpty before reaching Exception.
        super(Checks.checkNotEmpty(detailMessage, "Detail message must not be empty"));
    }

    /**
     * This constructor leaves the message null.
     */
    public InvalidDetailException() {}
}
