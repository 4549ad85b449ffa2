/*
 * Single-callback interface: onItem receives whatever object was chosen, typed only as Object.
 */
package unnamed;

/**
 * Receives the item a dialog chose (DialogClickHandler kind 0).
 */
public interface ItemListener {
    void onItem(Object item);
}
