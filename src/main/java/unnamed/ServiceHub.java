/*
 * A lazily made, process-wide holder of a logger tagged "FA" and an uploader. create hands every
 * caller the same hub, and processEvent drops whatever event and transaction it receives.
 */
package unnamed;

import android.content.Context;

/**
 * The analytics service's shared objects, here only its logger (the shape of a measurement
 * library's service hub).
 */
public final class ServiceHub {

    /** The hub's logger. */
    public final LogDispatcher logger = new LogDispatcher("FA");

    /** The hub's uploader. */
    public final MeasurementUploader uploader = new MeasurementUploader();

    /** Processes an event for the app; the app sends no analytics, so it is dropped. */
    public final void processEvent(AnalyticsEvent event, Transaction transaction) {
    }

    /** The one hub of the process. */
    public static ServiceHub instance;

    /** The process's hub, made on first use. */
    public static synchronized ServiceHub create(Context context, Object options, Object id) {
        // Because create is synchronized, two threads calling it first cannot make two hubs; later
        // calls return the first hub whatever arguments they pass.
        if (instance == null) instance = new ServiceHub();
        return instance;
    }

    /** Makes sure a logger is ready before use. */
    public static void prepare(LogDispatcher logger) {
        // Only a null logger fails here; any existing logger passes with no further checks.
        if (logger == null) throw new IllegalStateException("Component not created");
    }
}
