/*
 * Three numeric measurement settings, each with a default of 0.
 */
package unnamed;

/** Numeric measurement settings. */
public final class NumericSettingKeys {
    public static final MeasurementFlag baseSetting = new MeasurementFlag("base", 0L);
    public static final MeasurementFlag limitSetting = new MeasurementFlag("limit", 0L);
    public static final MeasurementFlag capacitySetting = new MeasurementFlag("capacity", 0L);
}
