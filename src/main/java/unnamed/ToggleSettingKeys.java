/*
 * Holds one static flag named "toggle", built with false.
 */
package unnamed;

/** The toggle measurement setting. */
public final class ToggleSettingKeys {
    public static final MeasurementFlag enabled = new MeasurementFlag("toggle", false);
}
