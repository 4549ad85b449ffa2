/*
 * Pairs an Executor2 with a Looper; MAIN is the shared instance built from Executor2(10) and the
 * main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadQueue {
    public static final MainThreadQueue MAIN = new MainThreadQueue(new Executor2(10), Looper.getMainLooper());

    public final Executor2 queue;
    public final Looper looper;

    public MainThreadQueue(Executor2 queue, Looper looper) {
        this.queue = queue;
        this.looper = looper;
    }
}
