/*
 * A plain holder with public mutable fields. The getters return the fields without checking
 * success, so callers must test success themselves.
 */
package unnamed;

/**
 * The outcome of a finished task (the shape of a Play services Task): an error, or success with a
 * value.
 */
public class CompletionResult {

    /** True when the task succeeded. */
    public boolean success;

    /** The task's value. */
    public Object value;

    /** The task's error, or null. */
    public Exception error;

    /** The error, or null when there is none. */
    public Exception getError() {
        return error;
    }

    /** The value of the task. */
    public Object getValue() {
        return value;
    }
}
