/*
 * Holds the shared default style and the fallback policy that ExecutorDispatcher uses when its
 * executor rejects a task.
 */
package unnamed;

public abstract class DefaultSettings {
    public static final InterfaceHolder defaultStyle = InterfaceHolder.DEFAULT;

    public static final PolicyDefaults defaultPolicy;

    static {
        // Reading SchedulerConfig.poolSize triggers that class's initialization before
        // defaultPolicy is set.
        int poolSize = SchedulerConfig.poolSize;
        defaultPolicy = PolicyDefaults.INSTANCE;
    }
}
