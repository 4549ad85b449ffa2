/*
 * Keeps the rate, base and on-demand counter that the queue's callers read, but queues nothing.
 * retryStep is always 0, so a delay of base to that power is base^0 = 1 unit. sendReport completes
 * the source at once with the report itself.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queue of crash reports waiting to be sent, sent one at a time with a growing delay (the
 * shape of Crashlytics' report queue). The app sends no crash reports: a report handed to it is
 * only marked done.
 */
public final class CrashReportQueue {
    /** Reports sent per minute at most. */
    public double ratePerMinute = 10.0;
    /** Base of the delay's exponential growth. */
    public double base = 2.0;
    /** Reports asked for on demand since the last send. */
    public final Counter onDemandCounter = new Counter();

    /** A count of on-demand reports. */
    public static final class Counter {
        /** The count (an AtomicInteger). */
        public final Object count = new AtomicInteger();
    }

    /** Exponent of the delay before the next report. */
    public int retryStep() {
        return 0;
    }

    /** Sends report and completes source with it. */
    public void sendReport(ReportWithSessionId report, TaskCompletionSource source) {
        // trySetResult leaves an already completed source unchanged instead of throwing.
        source.trySetResult(report);
    }
}
