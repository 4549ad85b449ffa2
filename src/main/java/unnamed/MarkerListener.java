/*
 * Declares MarkerListener, a ListenerBase subtype that adds no members.
 */
package unnamed;

public interface MarkerListener extends ListenerBase {
}
