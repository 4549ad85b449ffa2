/*
 * An immutable record of one rollout: its id, the parameter and value it sets, the variant chosen
 * and the template version it came from.
 */
package unnamed;

/** One Remote Config rollout that Crashlytics attaches to its reports. */
public final class RolloutAssignment {
    public final String rolloutId;
    public final String parameterKey;
    public final String parameterValue;
    public final String variantId;
    public final long templateVersion;

    public RolloutAssignment(String rolloutId, String parameterKey, String parameterValue, String variantId, long templateVersion) {
        this.rolloutId = rolloutId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.variantId = variantId;
        this.templateVersion = templateVersion;
    }
}
