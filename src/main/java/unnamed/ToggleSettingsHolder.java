/*
 * Exposes a constructor reference as a supplier, so each get call makes a new holder.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the toggle measurement settings group; its supplier gives the group. */
public final class ToggleSettingsHolder {
    public static final Supplier<ToggleSettingsHolder> SUPPLIER = ToggleSettingsHolder::new;
}
