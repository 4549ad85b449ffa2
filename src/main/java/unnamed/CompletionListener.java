/*
 * Callback interface that receives a CompletionResult through its onComplete method.
 */
package unnamed;

public interface CompletionListener {
    void onComplete(CompletionResult result);
}
