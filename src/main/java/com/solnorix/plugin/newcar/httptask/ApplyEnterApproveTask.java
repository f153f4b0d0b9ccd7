/*
 * Sends an order number and an optional memo to /mobile/remitOrder/applyApprove on MAIN_BIZ_HOST
 * with a Void response type, using the map built by getParams.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyEnterApproveTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/remitOrder/applyApprove";

    protected ApplyEnterApproveTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }

    public static Map<String, Object> getParams(String orderNo, String memo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);

        // The memo key is added only when StringUtils.isNotEmpty accepts the memo; otherwise the
        // map holds orderNo alone.
        if (StringUtils.isNotEmpty(memo)) {
            params.put("memo", memo);
        }

        return params;
    }
}
