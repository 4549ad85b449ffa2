/*
 * Stand-in for Tray's net.grandcentrix.tray.core.AbstractTrayPreference (Tray is served by no
 * registry here). The app only uses it as the declared type of an AppPreferences.
 */
package net.grandcentrix.tray.core;

import android.content.Context;

/** A Preferences store; the type some callers hold an AppPreferences under. */
public abstract class AbstractTrayPreference extends Preferences {

    /** Opens the shared store. */
    protected AbstractTrayPreference(Context context) {
        super(context);
    }
}
