/*
 * Keeps the default TaskConfig message that subclasses build from; it is fixed at construction and
 * never replaced.
 */
package unnamed;

/** Builder of a protobuf-lite message (the shape of GeneratedMessageLite.Builder). */
public abstract class BaseTaskWrapper {

    /** The default instance of the message built. */
    public final TaskConfig defaultInstance;

    public BaseTaskWrapper(TaskConfig defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
