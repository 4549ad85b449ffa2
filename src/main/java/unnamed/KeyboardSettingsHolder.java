/*
 * SUPPLIER is a constructor reference, so each get call returns a new holder rather than a shared
 * one.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the keyboard measurement settings group; its supplier gives the group. */
public final class KeyboardSettingsHolder {
    public static final Supplier<KeyboardSettingsHolder> SUPPLIER = KeyboardSettingsHolder::new;
}
