package com.lorvovan.listener;

import org.json.JSONObject;

/** Receives the answer of an ajax call parsed as a JSON object, on the main thread. */
public interface QueryNetworkObjectListener {

    /** The parsed body of a 2xx answer. */
    void onSuccess(JSONObject response);

    /**
     * The call failed (an IOException as for {@link QueryNetworkListener}) or the body was not a
     * JSON object (a JSONException).
     */
    void onFailure(Exception e);
}
