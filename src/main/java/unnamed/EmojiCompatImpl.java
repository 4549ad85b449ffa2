package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for emoji2's font-request metadata loader: the executor it loads on, set under its lock.
 */
public class EmojiCompatImpl {
    /** Guards executor. */
    public final Object lock = new Object();

    /** The executor the loading work runs on. */
    public Executor executor;
}
