/*
 * Base of dispatchers that run task blocks; each dispatcher also acts as a one-element context, so
 * a lookup of ContextKeys.DISPATCHER in it finds the dispatcher itself.
 */
package unnamed;

/**
 * Runs blocks of a task on threads of its choice (kotlinx.coroutines' CoroutineDispatcher). A
 * dispatcher is itself an element of a context, found under ContextKeys.DISPATCHER.
 */
public abstract class DispatcherBase implements TaskContext {

    /** Runs block for a task of the given context, on this dispatcher's thread or threads. */
    public abstract void dispatch(TaskContext context, Runnable block);

    /** This dispatcher under ContextKeys.DISPATCHER; no other element. */
    @Override
    public Object get(Object key) {
        // An identity comparison: only that exact key object matches.
        return key == ContextKeys.DISPATCHER ? this : null;
    }
}
