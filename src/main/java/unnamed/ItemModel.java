/*
 * Single-getter interface: getItem returns the object on offer, typed only as Object.
 */
package unnamed;

/**
 * Holds the item a dialog offers (DialogClickHandler kind 0).
 */
public interface ItemModel {
    Object getItem();
}
