/*
 * Stand-in for Tray's net.grandcentrix.tray.AppPreferences (Tray is served by no registry here).
 * Every instance, from any component, reads and writes the same SharedPreferences file.
 */
package net.grandcentrix.tray;

import android.content.Context;

import net.grandcentrix.tray.core.AbstractTrayPreference;

/** The app's settings store, shared by the screens, the keyboard service and its views. */
public class AppPreferences extends AbstractTrayPreference {

    /** Opens the store shared by every component of the app. */
    public AppPreferences(Context context) {
        // Tray keeps values in a content provider; here, SharedPreferences.
        super(context);
    }
}
