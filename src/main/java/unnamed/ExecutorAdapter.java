/*
 * An Executor that forwards each task to a target chosen by kind. The target is a Handler whose
 * failed post is reported, another Executor through a RunnableWrapper, a MeasurementHost's
 * scheduler, or a main-looper Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorAdapter implements Executor {
    public final int kind;
    public final Object target;

    /**
     * Builds the kind 3 form around a Handler on the main looper, so tasks run on the main thread.
     */
    public ExecutorAdapter() {
        this.kind = 3;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Looper.getMainLooper();
        this.target = mainHandler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Handler handler = (Handler) this.target;
                // Forces a NullPointerException for a null task before anything is posted.
                runnable.getClass();
                if (handler.post(runnable)) {
                    return;
                }
                // Handler.post returns false when its looper is exiting, and that is turned into
                // the Executor contract's rejection.
                throw new RejectedExecutionException(handler + " is shutting down");
            case 1:
                ((Executor) this.target).execute(new RunnableWrapper(runnable, 1));
                return;
            case 2:
                ((MeasurementHost) this.target).getScheduler().enqueue(runnable);
                return;
            // Kind 3, and any other unlisted kind, posts to a main-looper Handler and ignores the post
            // result.
            default:
                ((Handler) this.target).post(runnable);
                return;
        }
    }

    /**
     * The target's type must match kind, because execute casts it without checking.
     */
    public ExecutorAdapter(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
