/*
 * Wraps a Play services TaskCompletionSource; set and setException use the try variants, which
 * return false instead of throwing once the task is complete, so the first call wins.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes a task once, with a value or an exception; later completions are ignored. */
public final class ResultCompleter {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    /** Completes the task with value. */
    public void set(Object value) {
        source.trySetResult(value);
    }

    /** Fails the task with e. */
    public void setException(Exception e) {
        source.trySetException(e);
    }
}
