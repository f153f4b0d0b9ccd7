/*
 * A single Void-response task whose path and host type are both chosen by the caller. The four
 * public path constants are the values this class provides for the api argument.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.HostProvider;

import java.util.Map;

public class ChangeGetNewOrderStatusTask extends BasePluginTask<Void> {

    public static final String API_AUDIT = "/mobile/pay/finishInitial";

    public static final String API_BOOKINT = "/mobile/pay/finishEarnest";

    public static final String API_BOOK_INT_FULL = "/mobile/pay/finishEarnestFull";

    public static final String API_DOWN_PAYMENT = "/mobile/pay/finishContractPayment";

    /**
     * Argument order differs from the other tasks: the path comes first here, but is passed to
     * super after the host type.
     */
    protected ChangeGetNewOrderStatusTask(String api, HostProvider.HostType hostType, Map<String, Object> params) {
        super(hostType, api, params, Void.class);
    }

}
