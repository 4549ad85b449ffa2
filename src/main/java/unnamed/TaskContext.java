package unnamed;

/**
 * The context a task runs in (kotlinx.coroutines' CoroutineContext): its elements, such as the
 * job and the dispatcher, looked up by key (ContextKeys).
 */
public interface TaskContext {

    /** The element stored under key, or null when the context has none. */
    Object get(Object key);
}
