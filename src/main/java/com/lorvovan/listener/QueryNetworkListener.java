package com.lorvovan.listener;

import java.io.IOException;

/** Receives the text answer of an ajax call, on the main thread. */
public interface QueryNetworkListener {

    /** The body of a 2xx answer. */
    void onSuccess(String response);

    /**
     * The call failed: no connection, or an answer outside 2xx, whose message is the server's
     * JSON "message" when it sent one, otherwise "HTTP code".
     */
    void onFailure(IOException e);
}
