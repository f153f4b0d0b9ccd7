/*
 * Fixed string resource IDs for network error messages; WlqqTask2 maps each failure status to one
 * of them and resolves it with getString.
 */
package com.solnorix.host.client;

public final class ClientResources {
    public static final class ErrorStrings {
        public static final int err_cannot_connect_server = 2131361877;
        public static final int err_cannot_connect_server_dns_error = 2131361878;
        public static final int err_connect_server_timeout_error = 2131361879;
        public static final int err_internal_error = 2131361880;
        public static final int err_server_internal_error = 2131361881;
        public static final int err_unknown_error = 2131361882;
    }
}
