/*
 * Empty interface extending BaseCallbacks; it declares no members of its own.
 */
package unnamed;

public interface ConsumerCallbacks extends BaseCallbacks {
}
