package unnamed;

/**
 * Stands for kotlinx.coroutines' WaiterEB: a sender waiting in a channel cell.
 */
public interface SenderWaiter {
}
