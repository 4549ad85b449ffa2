/*
 * ordinal() and values() follow declaration order, from UNKNOWN at 0 to SAMPLED at 5.
 */
package unnamed;

/** Whether a Firebase SDK collects data (the shape of Firebase sessions' data collection state). */
public enum CollectionState {
    UNKNOWN, SDK_NOT_INSTALLED, ENABLED, DISABLED, DISABLED_REMOTE, SAMPLED
}
