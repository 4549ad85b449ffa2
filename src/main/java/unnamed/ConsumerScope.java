/*
 * An Executor that runs each command synchronously on the caller's thread, with no queueing or
 * thread switch, so commands run in the order they are submitted.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor the keyboard's layout consumer is called on: it runs each command at once on the
 * calling thread, which is already the main thread that the layout flow delivers on.
 */
public final class ConsumerScope implements Executor {

    /** Runs command now, on this thread. */
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
