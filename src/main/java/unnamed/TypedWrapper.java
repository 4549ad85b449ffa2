/*
 * Passes its task config to BaseTaskWrapper and adds no behavior.
 */
package unnamed;

public final class TypedWrapper extends BaseTaskWrapper {
    public TypedWrapper(TaskConfig taskConfig) {
        super(taskConfig);
    }
}
