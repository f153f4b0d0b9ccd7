/*
 * Fetches a loan order by order number from the primary host as a LoanOrderResult. It uses a
 * different path and key from GetLoanOrderTask, which is looked up by wish order.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class GetNewTruckSurveyInfoTask extends BasePluginTask<LoanOrderResult> {
    private static final String API = "/mobile/loan-order/get";

    protected GetNewTruckSurveyInfoTask(Map<String, Object> entityParams) {
        super(ApiHosts.PRIMARY_HOST, API, entityParams, LoanOrderResult.class);
    }

    /**
     * Stores the order number under "orderNo" in a fresh map; a null argument is kept as a null
     * value.
     */
    public static Map<String, Object> getParams(String orderNo) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("orderNo", orderNo);
        return entityParams;
    }
}
