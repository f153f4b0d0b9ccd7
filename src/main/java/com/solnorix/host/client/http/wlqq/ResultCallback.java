package com.solnorix.host.client.http.wlqq;

/**
 * Outcome of a WlqqTask2; exactly one method is called, on the main thread.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    /**
     * Business error: the server's errorCode and errorMsg.
     */
    void onError(String errorCode, String errorMsg);

    /**
     * The request or its reply failed; msg is the text for status.
     */
    void onFailure(WlqqTaskResult.Status status, String msg);
}
