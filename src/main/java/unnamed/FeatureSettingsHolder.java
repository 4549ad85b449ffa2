/*
 * Exposes a Supplier whose every get builds a new, empty FeatureSettingsHolder.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the feature measurement settings group; its supplier gives the group. */
public final class FeatureSettingsHolder {
    public static final Supplier<FeatureSettingsHolder> SUPPLIER = FeatureSettingsHolder::new;
}
