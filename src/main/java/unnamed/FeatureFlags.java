/*
 * A feature check that always answers false; isEnabled ignores both of its arguments.
 */
package unnamed;

/** The measurement library's feature switches (the shape of its config): all are off here. */
public final class FeatureFlags {
    /** The upload queue feature. */
    public static final Object UPLOAD_QUEUE = "upload_queue";

    /** Whether flag is on for the app appId (null for any app); the app turns none on. */
    public boolean isEnabled(String appId, Object flag) {
        return false;
    }
}
