package com.solnorix.uranus.plugincommon.auth;

/**
 * A host service reply {status, msg, data}; status 0 is OK and data is a string.
 */
public class ResultMockModel {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
