/*
 * Carries an event's name, parameters, origin and time in final fields; toString shows origin,
 * name and params but leaves out the timestamp, e.g. origin=app,name=_cmp,params=...
 */
package unnamed;

/** An analytics event (the shape of a measurement library's event parcel). */
public final class AnalyticsEvent {
    /** Event name, such as "_cmp". */
    public final String name;
    /** The event's parameters. */
    public final MoneyBundle params;
    /** Where the event came from, such as "app" or "auto". */
    public final String origin;
    /** When it happened, in milliseconds. */
    public final long timestamp;

    public AnalyticsEvent(String name, MoneyBundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "origin=" + origin + ",name=" + name + ",params=" + params;
    }
}
