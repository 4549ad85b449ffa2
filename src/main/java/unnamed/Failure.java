/*
 * Holds the Throwable behind a failed Outcome.
 */
package unnamed;

public final class Failure extends Outcome {
    public final Throwable cause;

    public Failure(Throwable cause) {
        this.cause = cause;
    }
}
