/*
 * Runs the wrapped task on whatever thread calls run(); kind is stored, but run() ignores it.
 */
package unnamed;

/** Stands for R8's merged Runnable wrappers that an executor hands its tasks in; run() runs the wrapped task. */
public final class RunnableWrapper implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public RunnableWrapper(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
