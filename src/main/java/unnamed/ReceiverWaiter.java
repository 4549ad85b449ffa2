package unnamed;

/**
 * Stands for kotlinx.coroutines' Waiter: a receiver waiting in a channel cell.
 */
public interface ReceiverWaiter {
}
