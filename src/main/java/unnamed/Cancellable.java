package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job that can be cancelled (kotlinx.coroutines' Job): once cancelled, its work stops at the
 * next point that checks.
 */
public interface Cancellable {

    /** Cancels the job; cause says why and may be null. */
    void cancel(CancellationException cause);
}
