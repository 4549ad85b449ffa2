/*
 * Adds no members; it only gives ListenerBase a narrower type.
 */
package unnamed;

public interface ThemeListenerMarker extends ListenerBase {}
