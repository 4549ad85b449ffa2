package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues analytics events for upload on its own thread (the shape of a measurement library's
 * uploader).
 */
public final class MeasurementUploader {

    /** The service hub, or null before it is made. */
    public ServiceHub serviceHub;

    /** The queue's thread. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The executor events are queued on. */
    public final ExecutorService executor() {
        return executor;
    }
}
