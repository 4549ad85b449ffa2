/*
 * Sends GET requests to the sticker service asynchronously through one OkHttp client per instance.
 * The loaded packs sit in a static list shared by the whole process.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Client of the sticker service (stickers.example): sends the JSON requests of the sticker panel
 * and keeps the sticker packs once loaded, shared by every panel in the process.
 */
public final class CallbackHolder {

    /** The sticker packs once loaded, or null until the first answer. */
    public static ArrayList collections;

    /** HTTP client of the requests and sticker downloads. */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Sends a GET of url; the answer reaches callback on the main thread. */
    public final void request(String url, FontProvider callback) {
        // enqueue returns at once and the call runs on OkHttp's dispatcher; the outcome goes to
        // the callback's onResponse or onFailure, so FontProvider must be an okhttp3 Callback. A
        // malformed url makes Request.Builder.url throw here, before anything is sent.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
