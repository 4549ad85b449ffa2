/*
 * One static MeasurementFlag named feature, built with false.
 */
package unnamed;

/** The feature measurement setting. */
public final class FeatureSettingKeys {
    public static final MeasurementFlag enabled = new MeasurementFlag("feature", false);
}
