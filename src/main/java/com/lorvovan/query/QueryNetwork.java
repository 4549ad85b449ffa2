package com.lorvovan.query;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvovan.listener.QueryNetworkByteListener;
import com.lorvovan.listener.QueryNetworkListener;
import com.lorvovan.listener.QueryNetworkObjectListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request made by AQuery.ajax(url): a GET, or an urlencoded POST after postForm(). It is
 * sent on OkHttp's threads by response(listener), and the listener gets the answer on the main
 * thread.
 */
public class QueryNetwork {

    /** Shared by every request, so connections and threads are reused. */
    private static OkHttpClient client;

    private final Context context;
    private final String url;
    private RequestBody body;
    private boolean loading;
    private ProgressDialog dialog;

    public QueryNetwork(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Sends the request as a GET, the default. */
    public QueryNetwork get() {
        body = null;
        return this;
    }

    /** Sends the fields as an urlencoded POST form; a null value is sent as "". */
    public QueryNetwork postForm(Map<String, String> form) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            builder.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        body = builder.build();
        return this;
    }

    /**
     * Shows a progress dialog from sending until the answer is handed on. Only an activity can
     * show it; from any other context (the keyboard's views) this does nothing.
     */
    public QueryNetwork showLoading() {
        loading = true;
        return this;
    }

    /** Sends the request; the listener gets the body as text. */
    public void response(QueryNetworkListener listener) {
        send(new QueryNetListener(this, listener));
    }

    /** Sends the request; the listener gets the body parsed as a JSON object. */
    public void response(QueryNetworkObjectListener listener) {
        send(new QueryNetHttpListener(this, listener));
    }

    /** Sends the request; the listener gets the body as bytes. */
    public void response(QueryNetworkByteListener listener) {
        send(new QueryNetFileListener(this, listener));
    }

    private void send(Callback callback) {
        if (loading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, "Loading...", true, false);
        }
        Request.Builder request = new Request.Builder().url(url);
        if (body != null) {
            request.post(body);
        }
        client().newCall(request.build()).enqueue(callback);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Hides the loading dialog; runs on the main thread before the listener is called. */
    void done() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The activity's window is already gone.
            }
            dialog = null;
        }
    }

    /** Hands a result to the main thread, where QueryNetworkDispatcher calls the post method for kind. */
    static void post(Callback callback, Object listener, Serializable payload, int kind) {
        new Handler(Looper.getMainLooper()).post(new QueryNetworkDispatcher(callback, listener, payload, kind));
    }

    /** The failure for an answer outside 2xx: the server's JSON "message", else "HTTP code". */
    static IOException httpError(int code, String text) {
        String message = null;
        try {
            message = new JSONObject(text).optString("message", null);
        } catch (JSONException e) {
            // Not JSON: the status alone says what failed.
        }
        return new IOException(message == null || message.isEmpty() ? "HTTP " + code : message);
    }

    /** Callback for a text listener. */
    public static final class QueryNetListener implements Callback {
        final QueryNetwork request;
        final QueryNetworkListener listener;

        QueryNetListener(QueryNetwork request, QueryNetworkListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            post(this, listener, e, 1);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (Response answer = response) {
                String text = answer.body().string();
                if (answer.isSuccessful()) {
                    post(this, listener, text, 0);
                } else {
                    post(this, listener, httpError(answer.code(), text), 1);
                }
            } catch (IOException e) {
                post(this, listener, e, 1);
            }
        }

        /** Main thread: the text of a 2xx answer. */
        public static void postResponse(QueryNetListener callback, QueryNetworkListener listener, String text) {
            callback.request.done();
            listener.onSuccess(text);
        }

        /** Main thread: the call failed. */
        public static void postFailure(QueryNetListener callback, QueryNetworkListener listener, IOException e) {
            callback.request.done();
            listener.onFailure(e);
        }
    }

    /**
     * Callback for a JSON listener. The body is parsed on OkHttp's thread; a JSONObject is not
     * Serializable, so success is posted directly rather than through QueryNetworkDispatcher.
     */
    public static final class QueryNetHttpListener implements Callback {
        final QueryNetwork request;
        final QueryNetworkObjectListener listener;

        QueryNetHttpListener(QueryNetwork request, QueryNetworkObjectListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            post(this, listener, e, 2);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (Response answer = response) {
                String text = answer.body().string();
                if (!answer.isSuccessful()) {
                    post(this, listener, httpError(answer.code(), text), 2);
                    return;
                }
                JSONObject json = new JSONObject(text);
                new Handler(Looper.getMainLooper()).post(() -> postObject(this, listener, json));
            } catch (IOException e) {
                post(this, listener, e, 2);
            } catch (JSONException e) {
                post(this, listener, e, 3);
            }
        }

        /** Main thread: the parsed body of a 2xx answer. */
        public static void postObject(QueryNetHttpListener callback, QueryNetworkObjectListener listener, JSONObject json) {
            callback.request.done();
            listener.onSuccess(json);
        }

        /** Main thread: the call failed. */
        public static void postFailure(QueryNetHttpListener callback, QueryNetworkObjectListener listener, IOException e) {
            callback.request.done();
            listener.onFailure(e);
        }

        /** Main thread: the body was not a JSON object. */
        public static void postError(QueryNetHttpListener callback, QueryNetworkObjectListener listener, Exception e) {
            callback.request.done();
            listener.onFailure(e);
        }
    }

    /** Callback for a byte listener, such as a file download. */
    public static final class QueryNetFileListener implements Callback {
        final QueryNetwork request;
        final QueryNetworkByteListener listener;

        QueryNetFileListener(QueryNetwork request, QueryNetworkByteListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            post(this, listener, e, 5);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (Response answer = response) {
                byte[] bytes = answer.body().bytes();
                if (answer.isSuccessful()) {
                    post(this, listener, bytes, 4);
                } else {
                    post(this, listener, httpError(answer.code(), new String(bytes, "UTF-8")), 5);
                }
            } catch (IOException e) {
                post(this, listener, e, 5);
            }
        }

        /** Main thread: the bytes of a 2xx answer. */
        public static void postBytes(QueryNetFileListener callback, QueryNetworkByteListener listener, byte[] bytes) {
            callback.request.done();
            listener.onSuccess(bytes);
        }

        /** Main thread: the call failed. */
        public static void postFailure(QueryNetFileListener callback, QueryNetworkByteListener listener, IOException e) {
            callback.request.done();
            listener.onFailure(e);
        }
    }
}
