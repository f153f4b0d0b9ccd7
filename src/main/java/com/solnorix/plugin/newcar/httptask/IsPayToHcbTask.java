/*
 * Asks the main host whether the trade for an order has already been paid, and the answer comes
 * back as a Boolean. getParams builds the map holding the order number.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易是否已付款
 * 
 * */
public class IsPayToHcbTask extends BasePluginTask<Boolean> {

    private static final String API = "/mobile/tradeRecord/hasPayToHcb";

    /**
     * The order number is stored under the key "orderNo" and is the only parameter this map holds.
     */
    public static Map<String, Object> getParams(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);

        return params;
    }

    protected IsPayToHcbTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Boolean.class);
    }

}
