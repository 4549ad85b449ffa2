/*
 * Two shared MeasurementFlag constants, named "primary" and "secondary", each built with false.
 */
package unnamed;

/** Two boolean measurement settings. */
public final class KeyboardSettingKeys {
    public static final MeasurementFlag primaryToggle = new MeasurementFlag("primary", false);
    public static final MeasurementFlag secondaryToggle = new MeasurementFlag("secondary", false);
}
