/*
 * Stand-in for the host's service contract: the callback of an asynchronous answer and the reply
 * status codes.
 */
package com.solnorix.host;

public interface HostService {

    interface Callback {
        void onData(String data);
    }

    enum Response {
        OK(0), ERROR(2), FAIL(3);

        public final int status;

        Response(int status) {
            this.status = status;
        }
    }
}
