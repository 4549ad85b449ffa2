/*
 * A Runnable that carries one error to a ThemeListener; run hands the listener a message.
 */
package unnamed;

/**
 * Tells a theme listener, on the main thread, why a sync failed. Kind 0 follows a failed push of
 * one theme, kind 2 a failed sync of all themes; both pass the error's message on.
 */
public final class FailureRunnable implements Runnable {
    public final ThemeListener listener;
    public final Exception error;
    public final int kind;

    public FailureRunnable(ThemeListener listener, Exception error, int kind) {
        this.listener = listener;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Some exceptions carry no message; their class name is better than "null".
        String message = error.getMessage();
        // Throwable.toString is the class name alone when there is no message. Both kinds take
        // this path, because run does not read kind.
        listener.onMessage(message != null ? message : error.toString());
    }
}
