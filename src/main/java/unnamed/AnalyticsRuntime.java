package unnamed;

/** The measurement library's shared runtime (the shape of its scion): here only its config. */
public final class AnalyticsRuntime {
    /** The feature switches. */
    public final FeatureFlags config = new FeatureFlags();
}
