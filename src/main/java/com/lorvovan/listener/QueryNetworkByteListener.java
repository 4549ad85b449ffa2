package com.lorvovan.listener;

import java.io.IOException;

/** Receives the raw bytes of an ajax call, such as a file download, on the main thread. */
public interface QueryNetworkByteListener {

    /** The body of a 2xx answer. */
    void onSuccess(byte[] response);

    /** The call failed, as for {@link QueryNetworkListener}. */
    void onFailure(IOException e);
}
