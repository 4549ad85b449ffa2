/*
 * Two distinct Object identities used as lookup keys; a context matches them by reference, as
 * ConsumerRegistration.get does with JOB.
 */
package unnamed;

/**
 * Keys of the elements a TaskContext holds: the task's job and the dispatcher it runs on.
 */
public final class ContextKeys {

    /** Key of the job (a Cancellable) that owns the task. */
    public static final Object JOB = new Object();

    /** Key of the dispatcher (a DispatcherBase) the task runs on. */
    public static final Object DISPATCHER = new Object();

    private ContextKeys() {
    }
}
