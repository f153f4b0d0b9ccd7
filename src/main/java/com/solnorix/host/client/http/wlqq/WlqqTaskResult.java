package com.solnorix.host.client.http.wlqq;

public class WlqqTaskResult {

    /**
     * Request failure kinds. The names are the host's strings: a status 3 reply names one in msg.
     */
    public enum Status {
        UNKNOWN_ERROR, IO_ERROR, JSON_ERROR, TIMEOUT_ERROR, INTERNAL_ERROR, DNS_ERROR
    }
}
