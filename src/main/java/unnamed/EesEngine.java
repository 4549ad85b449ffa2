/*
 * Evaluates editing rules on a sample and records the before and after values in a reused state
 * object.
 */
package unnamed;

/** Runs an app's event editing rules on an event (the shape of a measurement EES engine). */
public final class EesEngine {
    /** The result of the last evaluation. */
    public final EventEditState state = new EventEditState();

    /**
     * Runs the rules on event and keeps the result in state; true when they were applied. With no
     * rules the event stays as it is.
     */
    public boolean evaluate(Sample event) throws EesException {
        // Both fields point at the same event, so the edited result is the input itself.
        state.original = event;
        state.current = event;
        return true;
    }
}
