/*
 * Stand-in for Tray's net.grandcentrix.tray.core.Preferences (Tray is served by no registry here).
 * It keeps only the members that the app calls and hands every value on to one Android
 * SharedPreferences file, so what one component puts another reads.
 */
package net.grandcentrix.tray.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store of strings, like Tray's: every put stores the value's text, and each getter
 * parses it back, so a value put as one number type reads back as another (a long put for
 * "last_language" reads back through getLong or getInt). A missing key, or text that does not
 * parse as the asked type, gives the caller's default.
 */
public abstract class Preferences {

    /** The one file every instance shares, whatever context it was made from. */
    public static final String FILE_NAME = "tray_preferences";

    /** The shared file behind this instance. */
    private final SharedPreferences store;

    /** Opens the shared file; the application context is used so no component is held on to. */
    protected Preferences(Context context) {
        Context app = context.getApplicationContext();
        // Tray's store is shared across the app's processes; this SharedPreferences file is not
        // kept in step between processes.
        store = (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a string; null is stored as an absent value, as a remove. */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            // Tray's put writes through its content provider and returns whether it stored; here
            // the edit is applied in memory at once, on disk later, and nothing is returned.
            store.edit().putString(key, value).apply();
        }
    }

    /** Stores an int as its decimal text. */
    public void put(String key, int value) {
        put(key, Integer.toString(value));
    }

    /** Stores a long as its decimal text. */
    public void put(String key, long value) {
        put(key, Long.toString(value));
    }

    /** Stores a float as its text. */
    public void put(String key, float value) {
        put(key, Float.toString(value));
    }

    /** Stores a boolean as "true" or "false". */
    public void put(String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    /** The stored text, or defaultValue when the key is absent. */
    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    /** The stored value as an int, or defaultValue when absent or not an integer. */
    public int getInt(String key, int defaultValue) {
        String text = store.getString(key, null);
        try {
            return text == null ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The stored value as a long, or defaultValue when absent or not an integer. */
    public long getLong(String key, long defaultValue) {
        String text = store.getString(key, null);
        try {
            return text == null ? defaultValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The stored value as a float, or defaultValue when absent or not a number. */
    public float getFloat(String key, float defaultValue) {
        String text = store.getString(key, null);
        try {
            return text == null ? defaultValue : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The stored value as a boolean; only "true" and "false" (any case) count, else defaultValue. */
    public boolean getBoolean(String key, boolean defaultValue) {
        String text = store.getString(key, null);
        if ("true".equalsIgnoreCase(text)) return true;
        if ("false".equalsIgnoreCase(text)) return false;
        return defaultValue;
    }

    /** Deletes the key, so its getters give their defaults again. */
    public void remove(String key) {
        store.edit().remove(key).apply();
    }
}
