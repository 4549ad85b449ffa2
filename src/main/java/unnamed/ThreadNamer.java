/*
 * Names every thread it makes the same; the runnable is passed through as is, and no daemon flag
 * or priority is set.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads under one name, as emoji2's initializer names its loading thread.
 */
public final class ThreadNamer implements ThreadFactory {
    /** The name each thread gets. */
    public final String name;

    public ThreadNamer(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
