/*
 * Holds a consumer and a value and passes the value to the consumer when run, on whatever thread
 * runs it; kind is stored but never read.
 */
package unnamed;

import androidx.core.util.Consumer;

/**
 * Hands a value computed on a worker thread to its consumer on the thread the runnable is posted
 * to (kind 14, the shape of androidx.core's request executor reply).
 */
public final class DialogRunnable implements Runnable {
    public final int kind;
    public final Consumer consumer;
    public final Object value;

    public DialogRunnable(int kind, Consumer consumer, Object value) {
        this.kind = kind;
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public final void run() {
        consumer.accept(value);
    }
}
