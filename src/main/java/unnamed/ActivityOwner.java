/*
 * Holds only the final MeasurementClient reference that the lifecycle tasks report to, set once at
 * construction.
 */
package unnamed;

/** Owner of the measurement client's activity-lifecycle tasks (the measurement library's lifecycle callbacks). */
public final class ActivityOwner {

    /** The client whose service the tasks report to. */
    public final MeasurementClient client;

    public ActivityOwner(MeasurementClient client) {
        this.client = client;
    }
}
