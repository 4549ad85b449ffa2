/*
 * Two interfaces: a host hands out a Scheduler, and the Scheduler accepts Runnables through
 * enqueue.
 */
package unnamed;

/** Stands for Firebase measurement's service host (not on the class path): the scheduler its executor enqueues on. */
public interface MeasurementHost {
    Scheduler getScheduler();

    /** Stands for the measurement worker: runs tasks in order on its own thread. */
    interface Scheduler {
        void enqueue(Runnable runnable);
    }
}
