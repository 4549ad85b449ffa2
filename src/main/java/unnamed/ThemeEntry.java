/*
 * Pairs a theme id with its KeyboardTheme; the fields are final, but the theme object itself stays
 * changeable.
 */
package unnamed;

/**
 * One theme in a list: its id and the theme. Built-in ids are numbers ("0", "1", …); saved
 * themes are "custom:" followed by their client id.
 */
public final class ThemeEntry {
    /** The id stored in the "theme" preference. */
    public final String key;
    /** The theme itself. */
    public final KeyboardTheme theme;

    public ThemeEntry(String key, KeyboardTheme theme) {
        this.key = key;
        this.theme = theme;
    }
}
