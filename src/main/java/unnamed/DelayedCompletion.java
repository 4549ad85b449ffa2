/*
 * Completes a ResultCompleter from a failure callback: a non-null exception becomes its exception,
 * and null means success, so the stored ReportWithSessionId becomes its value. With
 * waitForCompletion set, it first starts a TaskRunnable built with the task and a latch on a new
 * thread, then blocks the caller for at most two seconds before setting the value.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedCompletion implements FailureListener {
    public final TransportContext task;

    public final ResultCompleter completer;

    public final boolean waitForCompletion;

    public final ReportWithSessionId value;

    public DelayedCompletion(TransportContext task, ResultCompleter completer, boolean waitForCompletion, ReportWithSessionId value) {
        this.task = task;
        this.completer = completer;
        this.waitForCompletion = waitForCompletion;
        this.value = value;
    }

    @Override
    public final void onFailure(Exception result) {
        ResultCompleter completer = this.completer;
        if (result != null) {
            completer.setException(result);
        } else if (waitForCompletion) {
            boolean interrupted = false;
            TransportContext task = this.task;

            CountDownLatch latch = new CountDownLatch(1);
            Thread workerThread = new Thread(new TaskRunnable(20, task, latch));
            workerThread.start();

            TimeUnit timeUnit = TimeUnit.SECONDS;
            ExecutorService executor = TaskExecutors.executor;

            // Wait up to two seconds without giving up on interrupts; the interrupt flag is restored afterwards
            try {
                long remainingNanos = timeUnit.toNanos(2L);
                long end = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // Returns once the latch reaches zero or the remaining time runs out. The
                        // timeout is not checked, so the value is set either way, and after an
                        // interrupt only the time left until end is waited.
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        remainingNanos = end - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) Thread.currentThread().interrupt();
            }
            completer.set(this.value);
        } else {
            completer.set(this.value);
        }
    }
}
