package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The window-layout listeners and their running jobs (androidx.window's callback-to-flow adapter):
 * the keyboard adds its consumer's job on start and cancels and removes it on finish, both under
 * lock, so one consumer has at most one job.
 */
public final class ConsumerJobRegistry {

    /** Guards jobs. */
    public final ReentrantLock lock = new ReentrantLock();

    /** Each consumer's running job (ConsumerRegistration), in the order they were added. */
    public final LinkedHashMap jobs = new LinkedHashMap();
}
