package unnamed;

/**
 * Receives the progress of a long job and is told when the job lets go of its resources.
 */
public interface ProgressSink {

    /** progress so far. */
    void onProgress(int progress);

    /** The job has ended and released what it held. */
    void onReleased();
}
