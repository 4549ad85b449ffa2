/*
 * Gathers what an uploader works with and exposes it through accessors: a single-thread executor,
 * per-destination retry state, a config store, an upload gate, feature flags and a logger tagged
 * FA. The event and property methods accept their arguments and return at once.
 * verifyOnWorkerThread performs no check, so any thread passes. requireInitialized is the one
 * method that can fail: it throws when handed null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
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
        // Returns the same single-thread executor every time, so tasks submitted through it run
        // one at a time, in submission order.
        return executor;
    }

    /** Backoff of failed uploads, by destination. */
    public final Map<String, RetryState> pendingBatches = new HashMap<>();
    /** The upload queue's store; the app keeps none. */
    public com.google.android.gms.measurement.internal.a store;
    /** Per-app remote config. */
    public final ConfigStore configStore = new ConfigStore();
    /** Converts events for the event editing rules. */
    public final UploadGate uploadGate = new UploadGate();

    /**
     * Built once with the uploader and never replaced, so getConfig always returns the same
     * FeatureFlags.
     */
    private final FeatureFlags config = new FeatureFlags();
    /**
     * Every message written through logger() carries the tag FA.
     */
    private final LogDispatcher logger = new LogDispatcher("FA");

    /** Checks that the caller runs on the uploader's thread; any thread may here. */
    public final void verifyOnWorkerThread() {
    }

    /** The feature switches. */
    public final FeatureFlags getConfig() {
        return config;
    }

    /** The uploader's logger. */
    public final LogDispatcher logger() {
        return logger;
    }

    /** Throws when a component the uploader needs was not made. */
    public static void requireInitialized(Object component) {
        // Guards a component in one line: requireInitialized(serviceHub) throws
        // IllegalStateException while serviceHub is null and returns quietly otherwise.
        if (component == null) throw new IllegalStateException("Component not created");
    }

    /** Logs an event for the app; the app sends no analytics, so it is dropped. */
    public final void logEvent(String appId, AnalyticsEvent event) {
    }

    /** Sets a conditional user property; the app sends no analytics, so it is dropped. */
    public final void setConditionalProperty(ConditionalUserProperty property, Transaction transaction) {
    }

    /** Removes a conditional user property; there are none. */
    public final void removeConditionalProperty(ConditionalUserProperty property, Transaction transaction) {
    }

    /** Sets a user property; the app sends no analytics, so it is dropped. */
    public final void setUserAttribute(UserAttribute attribute, Transaction transaction) {
    }

    /** Clears a user property; there are none. */
    public final void clearUserAttribute(String name, Transaction transaction) {
    }
}
