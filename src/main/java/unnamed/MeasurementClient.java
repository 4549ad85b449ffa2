package unnamed;

/** The measurement library's client: runs its tasks and holds the service they report to. */
public class MeasurementClient extends TaskOwner {

    /** The bound measurement service, or null before it is bound. */
    public volatile MeasurementService service;
}
