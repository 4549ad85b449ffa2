/*
 * Holds one market theme, filled by fromJson with lenient opt reads, so missing keys give defaults
 * instead of exceptions. The data string is parsed once into a KeyboardTheme, which also supplies
 * the name when the entry has none.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A theme published in the Theme Market, as the market list sends it.
 */
public final class MarketTheme {
    /** The market's id of the theme. */
    public String id;
    public String name;
    /** Display name of the publisher. */
    public String author;
    /** The theme in KeyboardTheme data form. */
    public String data;
    /** Address of the background photo, or null. */
    public String imageUrl;
    public int downloads;
    /** Average of all ratings, 0 when unrated. */
    public float rating;
    public int ratingCount;
    /** Published by the signed-in user. */
    public boolean isOwn;
    /** Already downloaded by this user. */
    public boolean downloaded;
    /** This user's rating in stars, 0 when not rated. */
    public int userRating;
    /** data parsed, for the preview; null when it does not parse. */
    public KeyboardTheme theme;

    /** Reads one entry of the market's themes array. */
    public static MarketTheme fromJson(JSONObject json) {
        MarketTheme m = new MarketTheme();
        // optString gives an empty string for a missing id or data.
        m.id = json.optString("id");
        m.data = json.optString("data");
        m.theme = KeyboardTheme.fromData(m.data);
        // A name key in the JSON wins; without one, the parsed theme's name is used, or "" when
        // data did not parse.
        m.name = json.optString("name", m.theme != null ? m.theme.name : "");
        m.author = json.optString("author", "");
        // isNull is true both for a missing key and for an explicit JSON null, so either becomes
        // Java null rather than the text "null".
        m.imageUrl = json.isNull("imageUrl") ? null : json.optString("imageUrl", null);
        // Missing numbers and booleans read as 0 and false.
        m.downloads = json.optInt("downloads");
        m.rating = (float) json.optDouble("rating", 0);
        m.ratingCount = json.optInt("ratingCount");
        m.isOwn = json.optBoolean("isOwn");
        m.downloaded = json.optBoolean("downloaded");
        m.userRating = json.optInt("userRating");
        return m;
    }
}
