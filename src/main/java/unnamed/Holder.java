/*
 * Wraps one value in a volatile field, so each write is seen by later reads from any thread.
 */
package unnamed;

/**
 * The current value of a data store (UpdateHolder), replaced by each update that changes it.
 */
public final class Holder {
    /** The value the store holds now. */
    public volatile Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
