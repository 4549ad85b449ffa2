/*
 * When run, submits the command wrapped in a PriorityRunnable to the holder's executor, with mode
 * choosing the number passed along.
 */
package unnamed;

public final class ExecutorTask implements Runnable
{
    public final ExecutorHolder executor;
    public final Runnable command;
    public final ResultCallback2 callback;
    public final int mode;

    public ExecutorTask(ExecutorHolder owner, Runnable t, ResultCallback2 cb, int mode)
    {
        this.mode = mode;
        this.executor = owner;
        this.command = t;
        this.callback = cb;
    }

    @Override public void run()
    {
        // Mode 0 passes 0, mode 1 passes 2 and every other mode passes 1. The command and callback
        // go in unchanged.
        switch (mode)
        {
            case 0:
                executor.executor.execute(new PriorityRunnable(command, callback, 0));
                break;
            case 1:
                executor.executor.execute(new PriorityRunnable(command, callback, 2));
                break;
            default:
                executor.executor.execute(new PriorityRunnable(command, callback, 1));
                break;
        }
    }
}
