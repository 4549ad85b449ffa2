/*
 * Owns one single-thread executor and one scorer, both made when the job is built. Every rating
 * queued on this job shares that scorer and runs one after another.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The voice trainer's background work on accepted takes before they are uploaded: one thread
 * rates each take in turn (BackgroundTask with the scorer). The trainer cancels it when it closes,
 * queues the scorer's release (IndexedRunnable kind 25) and shuts the executor down.
 */
public final class UploadJob {

    /** Set when the trainer closes; no more takes are queued. */
    public volatile boolean cancelled;

    /** The one thread the ratings run on, in the order the takes were accepted. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Rates the takes. */
    public final VoiceSampleScorer scorer;

    /** A job for the app's recordings. */
    public UploadJob(Context context) {
        // The scorer builds its recogniser only on its first rating, so creating a job does not
        // load the model.
        scorer = new VoiceSampleScorer(context);
    }
}
