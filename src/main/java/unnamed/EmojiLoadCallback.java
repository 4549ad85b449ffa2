/*
 * Passes a loading failure to the initializer's callback and then shuts down the loading executor.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stands for emoji2's load callback: hands a failure on to the initializer's callback and ends the
 * loading thread.
 */
public final class EmojiLoadCallback {
    public final CurveUtils2 callback;
    public final ThreadPoolExecutor executor;

    public EmojiLoadCallback(CurveUtils2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    /** The load failed: the initializer's callback hears why and the executor stops. */
    public void onFailed(Throwable throwable) {
        try {
            callback.fail(throwable);
        } finally {
            // In finally, so the executor stops even when fail throws.
            executor.shutdown();
        }
    }
}
