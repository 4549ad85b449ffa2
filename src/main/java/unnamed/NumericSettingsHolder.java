/*
 * Each get of SUPPLIER makes a new holder; none is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the numeric measurement settings group; its supplier gives the group. */
public final class NumericSettingsHolder {
    public static final Supplier<NumericSettingsHolder> SUPPLIER = NumericSettingsHolder::new;
}
