/*
 * A stateless singleton context that answers every key lookup with null.
 */
package unnamed;

/**
 * The context with no elements (kotlinx.coroutines' EmptyCoroutineContext): a flow built with it
 * runs wherever it is collected.
 */
public final class EmptyContext implements TaskContext {

    /** The one empty context. */
    public static final EmptyContext INSTANCE = new EmptyContext();

    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private EmptyContext() {
    }

    /** Always null: the context holds nothing. */
    @Override
    public Object get(Object key) {
        return null;
    }
}
