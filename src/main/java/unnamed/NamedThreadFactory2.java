/*
 * Creates threads from the default factory, each wrapping its task in a TaskRunnable that receives
 * this factory, and names them from a shared counter.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory2 implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String namePrefix;
    public final int priority;
    public final AtomicLong threadCount;
    public final StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory2(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        threadCount = new AtomicLong();
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override  // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Runnable wrapped = new TaskRunnable(4, this, runnable);
        Thread newThread = defaultFactory.newThread(wrapped);
        // The counter starts at 0, so prefix 'Io' yields 'Io Thread #0', then '#1'; Locale.ROOT
        // keeps the digits ASCII on any device locale.
        String formatted = String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement());
        newThread.setName(formatted);
        return newThread;
    }
}
