package unnamed;

/**
 * Told how a task ended: success with its value, or failure with its reason.
 */
public interface TaskCallback {

    /** The task succeeded. */
    void onSuccess(Object value);

    /** The task failed for reason. */
    void onFailure(Object reason);
}
