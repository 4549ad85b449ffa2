/*
 * Keeps themes in two places. Built-in themes are built in code on each call. Saved themes are
 * files named <clientId>.json in the themes folder, and their id is "custom:" plus that client id.
 * Each lookup checks the id with isCustomThemeName, strips the prefix to find the file, and parses
 * it with readThemeFile, which also records the file path on the theme. Saving writes a temporary
 * file and renames it, and deleting also removes the theme's photo when it sits in the same
 * folder.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * Finds, loads and saves keyboard themes. Built-in themes have number ids ("0" is the default,
 * "1" the day and "2" the night theme); custom themes are "custom:&lt;clientId&gt;" and live as
 * JSON files in filesDir/custom_themes, beside their background photos.
 */
public final class ThemeUtils {
    /** Prefix of every custom theme id. */
    public static final String CUSTOM_PREFIX = "custom:";
    /** Folder under filesDir holding custom themes and their photos. */
    public static final String THEMES_DIR = "custom_themes";

    private ThemeUtils() {
    }

    /** True for the id of a saved (custom) theme. */
    public static boolean isCustomThemeName(String key) {
        // Example: "custom:ab" is a saved id; "custom:" alone, "0" and null are not.
        return key != null && key.startsWith(CUSTOM_PREFIX) && key.length() > CUSTOM_PREFIX.length();
    }

    /** The folder of custom themes, made on first use. */
    public static File getThemesDir(Context ctx) {
        File dir = new File(ctx.getFilesDir(), THEMES_DIR);
        // The folder is returned even if mkdirs fails; listing it then gives null, which
        // listCustomThemes treats as no themes.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** The file a custom theme is saved in, by its client id (the id without "custom:"). */
    public static File getCustomThemeFile(Context ctx, String clientId) {
        // The client id becomes the file name unchanged.
        return new File(getThemesDir(ctx), clientId + ".json");
    }

    /** Built-in themes first, then the saved ones. */
    public static ArrayList<ThemeEntry> listAllThemes(Context ctx) {
        // builtInThemes gives a new list each time, so adding to it touches nothing shared.
        ArrayList<ThemeEntry> all = builtInThemes();
        all.addAll(listCustomThemes(ctx));
        return all;
    }

    /** The saved themes, sorted by name. Files that do not parse are skipped. */
    public static ArrayList<ThemeEntry> listCustomThemes(Context ctx) {
        ArrayList<ThemeEntry> list = new ArrayList<>();
        File[] files = getThemesDir(ctx).listFiles();
        if (files == null) return list;
        for (File f : files) {
            String fileName = f.getName();
            // This skips subfolders and other files, including a leftover "x.json.tmp" from a
            // failed save.
            if (!f.isFile() || !fileName.endsWith(".json")) continue;
            KeyboardTheme theme = readThemeFile(f);
            if (theme != null) {
                // Example: "ab12.json" gives client id "ab12" and key "custom:ab12".
                String clientId = fileName.substring(0, fileName.length() - ".json".length());
                list.add(new ThemeEntry(CUSTOM_PREFIX + clientId, theme));
            }
        }
        // String.valueOf turns a null name into "null", so such a theme sorts as that word instead
        // of throwing.
        Collections.sort(list, (a, b) -> String.valueOf(a.theme.name).compareToIgnoreCase(String.valueOf(b.theme.name)));
        return list;
    }

    /**
     * Saves a theme as a custom theme and returns its id. A custom key keeps its file; any other
     * key (null, or a built-in id the theme started from) gets a new client id.
     */
    public static String saveCustomTheme(Context ctx, String key, KeyboardTheme theme) throws IOException {
        // Example: a null key or "2" becomes "custom:" followed by a random UUID, so saving an
        // edited built-in theme never replaces it.
        if (!isCustomThemeName(key)) key = CUSTOM_PREFIX + UUID.randomUUID().toString();
        File file = getCustomThemeFile(ctx, key.substring(CUSTOM_PREFIX.length()));
        // Written to a temporary file first, so a failed write never leaves half a theme.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream os = new FileOutputStream(tmp)) {
            os.write(theme.toDataString().getBytes(StandardCharsets.UTF_8));
        }
        // When the rename fails, the temporary file is removed and theme.file is left unchanged.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Could not write " + file.getName());
        }
        // The path is recorded only after the rename has succeeded.
        theme.file = file.getAbsolutePath();
        return key;
    }

    /** The saved theme with this id, or null when the id is not a saved theme. */
    public static KeyboardTheme findSavedTheme(Context ctx, String key) {
        if (!isCustomThemeName(key)) return null;
        File file = getCustomThemeFile(ctx, key.substring(CUSTOM_PREFIX.length()));
        // A missing file gives null, not an exception.
        return file.isFile() ? readThemeFile(file) : null;
    }

    /** When a saved theme was last written, in milliseconds; 0 when it is not saved. */
    public static long getCustomThemeLastModified(Context ctx, String key) {
        if (!isCustomThemeName(key)) return 0L;
        // File.lastModified gives 0 for a file that does not exist, so a removed saved theme also
        // reads 0.
        return getCustomThemeFile(ctx, key.substring(CUSTOM_PREFIX.length())).lastModified();
    }

    /** Any theme by id, built-in or saved; null when there is none. */
    public static KeyboardTheme loadTheme(Context ctx, String key) {
        if (key == null) return null;
        // Saved ids never fall through to the built-ins; a built-in lookup builds all six themes
        // and matches keys exactly.
        if (isCustomThemeName(key)) return findSavedTheme(ctx, key);
        for (ThemeEntry entry : builtInThemes()) {
            if (entry.key.equals(key)) return entry.theme;
        }
        return null;
    }

    /**
     * Removes a saved theme and its photo, when the photo lies in the themes folder. Returns
     * whether the theme file is gone.
     */
    public static boolean deleteCustomTheme(Context ctx, String key) {
        if (!isCustomThemeName(key)) return false;
        File file = getCustomThemeFile(ctx, key.substring(CUSTOM_PREFIX.length()));
        KeyboardTheme theme = file.isFile() ? readThemeFile(file) : null;
        if (theme != null && theme.background.imagePath != null) {
            File photo = new File(theme.background.imagePath);
            // File.equals compares paths, so only a photo whose parent path matches this folder
            // exactly is deleted; photos elsewhere are left alone.
            if (getThemesDir(ctx).equals(photo.getParentFile())) photo.delete();
        }
        // A file that was already gone counts as deleted.
        return !file.exists() || file.delete();
    }

    /** Reads one theme file; null when it cannot be read or parsed. */
    public static KeyboardTheme readThemeFile(File file) {
        try (InputStream is = new FileInputStream(file)) {
            // The buffer is sized from the file's length, and off counts the bytes actually read,
            // so a file that shrinks mid-read still decodes what arrived.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = is.read(data, off, data.length - off)) > 0) off += n;
            KeyboardTheme theme = KeyboardTheme.fromData(new String(data, 0, off, StandardCharsets.UTF_8));
            // A file that does not parse gives null, with no path recorded.
            if (theme != null) theme.file = file.getAbsolutePath();
            return theme;
        } catch (IOException e) {
            return null;
        }
    }

    /** The themes that come with the app, made fresh on every call so callers may edit them. */
    public static ArrayList<ThemeEntry> builtInThemes() {
        ArrayList<ThemeEntry> list = new ArrayList<>();
        // List order is the panel order, and the keys "0" to "5" are the ids stored in the "theme"
        // preference. Each theme's styles are background, keys, active key, popup and accent.
        list.add(new ThemeEntry("0", theme("Ninja Dark",
                style("#222831", "#222831", "#EEEEEE", 0),
                style("#393E46", "#393E46", "#EEEEEE", 6),
                style("#00ADB5", "#00ADB5", "#FFFFFF", 6),
                style("#393E46", "#393E46", "#FFFFFF", 8),
                style("#00ADB5", "#00ADB5", "#FFFFFF", 6))));
        list.add(new ThemeEntry("1", theme("Light",
                style("#E8EAED", "#E8EAED", "#202124", 0),
                style("#FFFFFF", "#FFFFFF", "#202124", 6),
                style("#C5CAD3", "#C5CAD3", "#202124", 6),
                style("#FFFFFF", "#FFFFFF", "#202124", 8),
                style("#1A73E8", "#1A73E8", "#FFFFFF", 6))));
        list.add(new ThemeEntry("2", theme("Night",
                style("#000000", "#000000", "#FFFFFF", 0),
                style("#1C1C1E", "#1C1C1E", "#FFFFFF", 6),
                style("#3A3A3C", "#3A3A3C", "#FFFFFF", 6),
                style("#2C2C2E", "#2C2C2E", "#FFFFFF", 8),
                style("#0A84FF", "#0A84FF", "#FFFFFF", 6))));
        // Ocean and Sunset are the only built-ins whose background has different start and end
        // colours, so only they show a gradient.
        list.add(new ThemeEntry("3", theme("Ocean",
                style("#0F2027", "#2C5364", "#FFFFFF", 0),
                style("#33FFFFFF", "#33FFFFFF", "#FFFFFF", 6),
                style("#66FFFFFF", "#66FFFFFF", "#FFFFFF", 6),
                style("#203A43", "#203A43", "#FFFFFF", 8),
                style("#2C5364", "#2C5364", "#FFFFFF", 6))));
        list.add(new ThemeEntry("4", theme("Sunset",
                style("#FF5F6D", "#FFC371", "#FFFFFF", 0),
                style("#40FFFFFF", "#40FFFFFF", "#FFFFFF", 6),
                style("#80FFFFFF", "#80FFFFFF", "#FFFFFF", 6),
                style("#FF5F6D", "#FF5F6D", "#FFFFFF", 8),
                style("#C0392B", "#C0392B", "#FFFFFF", 6))));
        list.add(new ThemeEntry("5", theme("Forest",
                style("#1B3A2F", "#1B3A2F", "#E8F5E9", 0),
                style("#2D5A47", "#2D5A47", "#E8F5E9", 6),
                style("#4CAF50", "#4CAF50", "#FFFFFF", 6),
                style("#2D5A47", "#2D5A47", "#FFFFFF", 8),
                style("#4CAF50", "#4CAF50", "#FFFFFF", 6))));
        return list;
    }

    /** A theme from its five styles. */
    private static KeyboardTheme theme(String name, BackgroundStyle background, BackgroundStyle keys,
                                       BackgroundStyle active, BackgroundStyle popup, BackgroundStyle accent) {
        KeyboardTheme theme = new KeyboardTheme();
        theme.name = name;
        theme.background = background;
        theme.keyStyle = keys;
        theme.activeKeyStyle = active;
        theme.popupStyle = popup;
        theme.accentStyle = accent;
        return theme;
    }

    /** A fill from start to end colour (top to bottom), its text colour and corner radius in dp. */
    private static BackgroundStyle style(String start, String end, String text, float radius) {
        // Each field set below overrides what fromJson(null) filled in; any other field keeps that
        // value.
        BackgroundStyle style = BackgroundStyle.fromJson(null);
        style.startColor = BackgroundStyle.parseColor(start);
        style.endColor = BackgroundStyle.parseColor(end);
        style.textColor = BackgroundStyle.parseColor(text);
        style.direction = "270";
        style.cornerRadius = radius;
        // Every built-in style uses the same margin of 2.
        style.buttonMargin = 2;
        return style;
    }
}
