/*
 * A base OkHttp Callback that posts one task to the main thread for each outcome: onSuccess with a
 * parsed JSONObject, or an error. Transport failures, non-2xx or bodiless responses, and
 * unreadable bodies each take their own path. onResponse closes the response on every path. The
 * static query returns null for every context.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Base of the JSON request callbacks: the response is read on the OkHttp thread and the parsed
 * object, or an error message, is delivered on the main thread through onSuccess or onError.
 */
public abstract class FontProvider implements Callback {

    /** Receives the parsed answer on the main thread. */
    public abstract void onSuccess(JSONObject response);

    /** Receives a message saying why the request failed, on the main thread. */
    public abstract void onError(String message);

    /** A request that never got an answer. */
    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException's details are dropped, so every transport failure, a cancelled call
        // included, shows the same message.
        new Handler(Looper.getMainLooper()).post(() -> onError("No connection"));
    }

    /**
     * A non-2xx answer goes to onError as "Server error <code>" (TaskRunnable 26); a body that is
     * not a JSON object goes to onError as well.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // OkHttp calls this on its own thread, so every result is posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            ResponseBody body = response.body();
            // A 2xx response without a body is handled like a non-2xx answer.
            if (!response.isSuccessful() || body == null) {
                mainHandler.post(new TaskRunnable(26, this, response));
                return;
            }
            // string() reads the whole body into memory. A body that is a JSON array or plain text
            // throws JSONException and goes to the catch.
            final JSONObject json = new JSONObject(body.string());
            mainHandler.post(() -> onSuccess(json));
        } catch (Exception e) {
            // Read and parse failures share one message, and the exception itself is not passed
            // on.
            mainHandler.post(() -> onError("Invalid server response"));
        } finally {
            // The finally block runs after the early return too, so the response is always closed.
            response.close();
        }
    }

    /**
     * Stands for emoji2's font-provider lookup. No downloadable-font provider serves emoji fonts
     * here, so there is no result and the initializer reports the failure.
     */
    public static FontRequestResult query(android.content.Context context) {
        // The context is ignored, and the result is always null.
        return null;
    }
}
