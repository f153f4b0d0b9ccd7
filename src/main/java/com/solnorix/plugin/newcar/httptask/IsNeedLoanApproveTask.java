/*
 * Asks the main host whether an order's payment method needs a loan manager's approval, and the
 * answer comes back as a Boolean. getParams wraps the order number for the constructor.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 打款方式是否需要放款经理
 * 
 * */
public class IsNeedLoanApproveTask extends BasePluginTask<Boolean> {

    private static final String API = "/mobile/remitOrder/needLoanApprove";

    /**
     * The order number goes under "orderNo". A null orderNo is stored as a null value, since
     * HashMap allows it.
     */
    public static Map<String, Object> getParams(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return params;
    }

    protected IsNeedLoanApproveTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Boolean.class);
    }

}
