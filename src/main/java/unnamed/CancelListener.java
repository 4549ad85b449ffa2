/*
 * Callback interface with one method, onCancel, that takes no arguments.
 */
package unnamed;

public interface CancelListener {
    void onCancel();
}
