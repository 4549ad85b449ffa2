/*
 * Turns a theme into JSON text and back. toDataString writes the name, the version, the five style
 * objects and, when set, the trail colour; fromData reverses this field by field and hands each
 * style and colour to BackgroundStyle. copy chains the two, so the styles are rebuilt from text
 * rather than shared, then restores file, which the data does not carry.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A keyboard theme: its name and the fill of each part of the keyboard. Built-in themes are made
 * in code by ThemeUtils; custom ones are kept as the JSON of toDataString(), one file each, and
 * travel to the sync server in the same form.
 */
public final class KeyboardTheme {
    /** Format version written by toDataString(); fromData keeps whatever version the data names. */
    public static final int DATA_VERSION = 1;

    /** Name shown in the theme lists. */
    public String name;
    /** Format version of the data this theme was read from. */
    public int version = DATA_VERSION;
    /** Keyboard background behind the keys, with the optional photo. */
    public BackgroundStyle background;
    /** Normal keys; its textColor is the keyboard's text colour. */
    public BackgroundStyle keyStyle;
    /** Pressed keys and active shift/mode keys. */
    public BackgroundStyle activeKeyStyle;
    /** Key preview popup shown above a pressed key. */
    public BackgroundStyle popupStyle;
    /** Accent keys, such as the handwriting panel's action buttons. */
    public BackgroundStyle accentStyle;
    /** Colour of the swipe trail; null draws it in the key text colour. */
    public Integer strokeColor;
    /**
     * Path of the file the theme was saved to or read from; null for a theme that is not saved
     * (built-in or freshly parsed). Not part of the data.
     */
    public String file;

    /** Parses data written by toDataString(); returns null when it is missing or not theme JSON. */
    public static KeyboardTheme fromData(String data) {
        if (data == null || data.isEmpty()) return null;
        try {
            // Any failure from here on, whether invalid JSON or an exception thrown while a style
            // or colour is read, is caught below and yields null rather than a half-built theme.
            JSONObject json = new JSONObject(data);
            KeyboardTheme theme = new KeyboardTheme();
            theme.name = json.optString("name", "");
            theme.version = json.optInt("version", DATA_VERSION);
            // optJSONObject gives null when a style is missing or is not an object, and that null
            // is what BackgroundStyle.fromJson receives.
            theme.background = BackgroundStyle.fromJson(json.optJSONObject("background"));
            theme.keyStyle = BackgroundStyle.fromJson(json.optJSONObject("keyStyle"));
            theme.activeKeyStyle = BackgroundStyle.fromJson(json.optJSONObject("activeKeyStyle"));
            theme.popupStyle = BackgroundStyle.fromJson(json.optJSONObject("popupStyle"));
            theme.accentStyle = BackgroundStyle.fromJson(json.optJSONObject("accentStyle"));
            // Without the key, strokeColor stays null, so after a round trip the trail is drawn in
            // the key text colour.
            if (json.has("strokeColor")) {
                theme.strokeColor = BackgroundStyle.parseColor(json.optString("strokeColor"));
            }
            return theme;
        } catch (Exception e) {
            return null;
        }
    }

    /** The theme as JSON text, the form fromData reads back. */
    public String toDataString() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            // The theme's own version is written, not DATA_VERSION, so a theme read from older
            // data keeps that version when it is saved again.
            json.put("version", version);
            json.put("background", background.toJson());
            json.put("keyStyle", keyStyle.toJson());
            json.put("activeKeyStyle", activeKeyStyle.toJson());
            json.put("popupStyle", popupStyle.toJson());
            json.put("accentStyle", accentStyle.toJson());
            // A null trail colour writes no key at all, which fromData reads back as null.
            if (strokeColor != null) json.put("strokeColor", BackgroundStyle.toHexColor(strokeColor));
            return json.toString();
        } catch (Exception e) {
            // Any exception while building, such as one from a style left null, gives the bare
            // object "{}" instead of throwing.
            return "{}";
        }
    }

    /** A separate copy, so editing it leaves this theme untouched. */
    public KeyboardTheme copy() {
        KeyboardTheme copy = fromData(toDataString());
        copy.file = file;
        return copy;
    }
}
