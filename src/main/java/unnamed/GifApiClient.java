/*
 * Turns a GIF list response into GifItem values and holds what the GIF requests share: one HTTP
 * client with fixed connect and read timeouts, and a handler on the main looper, so callbacks
 * posted to it run on the main thread. parseItems walks the response items and calls gifUrl twice
 * for each item, once with the preview size order and once with the inserted-GIF order. One item
 * can therefore give different URLs for the grid and for insertion.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the Klipy GIF service (api.klipy.com): the HTTP client the GIF panel's requests and
 * downloads share, the main-thread handler their callbacks post to, and the parser of GIF lists.
 */
public final class GifApiClient {

    /** Preview sizes, the smallest first. */
    public static final String[] PREVIEW_SIZES = {"xs", "sm", "md", "hd"};

    /** Sizes of the inserted GIF, the preferred first. */
    public static final String[] GIF_SIZES = {"md", "hd", "sm", "xs"};

    /** Shared HTTP client. */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Handler of the main thread, where results reach the views. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the GIFs of a Klipy list response: "data" is the array, or an object whose "data" is
     * the array. Each item has an "id" and a "file" object with sizes (xs, sm, md, hd), each
     * holding formats whose "gif" has a "url". Items without a preview or a GIF are skipped.
     */
    public static ArrayList<GifItem> parseItems(JSONObject json) {
        ArrayList<GifItem> items = new ArrayList<>();
        // Both lookups use the same key: optJSONArray gives null when "data" is an object, and
        // optJSONObject gives null when it is an array, so at most one of them succeeds. For
        // {"data":{"data":[...]}} the array starts null and page is the wrapper.
        JSONArray array = json.optJSONArray("data");
        JSONObject page = json.optJSONObject("data");
        if (array == null && page != null) {
            array = page.optJSONArray("data");
        }
        // A response with neither shape gives an empty list, not an error.
        if (array == null) return items;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            // A missing id becomes "", which the check below rejects.
            String id = item.optString("id", "");
            JSONObject file = item.optJSONObject("file");
            String preview = gifUrl(file, PREVIEW_SIZES);
            String gif = gifUrl(file, GIF_SIZES);
            // All three strings must be non-empty. A file holding only "hd" passes, and its hd URL
            // serves as both the preview and the GIF.
            if (!id.isEmpty() && !preview.isEmpty() && !gif.isEmpty()) {
                items.add(new GifItem(id, preview, gif));
            }
        }
        return items;
    }

    /** The first non-empty file.<size>.gif.url in the given size order, or "". */
    public static String gifUrl(JSONObject file, String[] sizes) {
        // An item without "file" gets "" here, so parseItems drops it.
        if (file == null) return "";
        for (String size : sizes) {
            JSONObject formats = file.optJSONObject(size);
            JSONObject gif = formats == null ? null : formats.optJSONObject("gif");
            String url = gif == null ? "" : gif.optString("url", "");
            // The first size with a usable URL wins; for PREVIEW_SIZES, a file with sm and md
            // gives the sm URL.
            if (!url.isEmpty()) return url;
        }
        return "";
    }
}
