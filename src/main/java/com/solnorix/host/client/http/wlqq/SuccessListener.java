package com.solnorix.host.client.http.wlqq;

/**
 * Receives the msg of a successful reply, after onSuccess.
 */
public interface SuccessListener {
    void onMessage(String message);
}
