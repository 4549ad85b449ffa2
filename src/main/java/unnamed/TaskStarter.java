/*
 * Adds nothing to BaseTaskWrapper; the constructor hands config straight to it.
 */
package unnamed;

public final class TaskStarter extends BaseTaskWrapper
{
    public TaskStarter(TaskConfig config)
    {
        super(config);
    }
}
