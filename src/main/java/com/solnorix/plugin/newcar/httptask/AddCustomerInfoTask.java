/*
 * Sends a params map to /mobile/wishOrderSale/addCustomerInfo on MAIN_BIZ_HOST with a Void
 * response type. The two static builders each make a map for this one endpoint: one carries the
 * customer level, the other the follow-up state.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class AddCustomerInfoTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/wishOrderSale/addCustomerInfo";

    protected AddCustomerInfoTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }

    public static Map<String, Object> getCustomerParams(String wishOrderNo, int customerLevel) {
        Map<String, Object> params = new HashMap<>();
        params.put("wishOrderNo", wishOrderNo);
        params.put("customerLevel", customerLevel);
        return params;
    }

    public static Map<String, Object> getFollowUpParams(String orderNo, int followUpState) {
        Map<String, Object> params = new HashMap<>();
        // The key is wishOrderNo, as in getCustomerParams, even though the argument here is named
        // orderNo.
        params.put("wishOrderNo", orderNo);
        params.put("followUpState", followUpState);
        return params;
    }
}
