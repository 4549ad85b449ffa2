/*
 * Callback interface with one method that receives an untyped event object.
 */
package unnamed;

public interface ChangeListener {
    void onChanged(Object event);
}
