/*
 * A binary semaphore used as a mutex: lock blocks until the single permit is free, and unlock
 * returns it. Each lock must be matched by exactly one unlock.
 */
package unnamed;

import java.util.concurrent.Semaphore;

/**
 * The lock of a data store (UpdateHolder): one update runs at a time. A semaphore rather than a
 * reentrant lock, because a suspended update may resume on another thread than the one that locked.
 */
public final class Store {
    private final Semaphore permit = new Semaphore(1);

    /** Waits until no other update holds the store, then holds it. */
    public void lock() {
        // The wait ignores interrupts; an interrupt during the wait stays set on the thread after
        // lock returns.
        permit.acquireUninterruptibly();
    }

    /** Releases the store; owner is the token given to lock, unused here (UpdateHolder passes null). */
    public void unlock(Object owner) {
        // A semaphore counts releases, so an unmatched release would leave two permits and let two
        // updates overlap.
        permit.release();
    }
}
