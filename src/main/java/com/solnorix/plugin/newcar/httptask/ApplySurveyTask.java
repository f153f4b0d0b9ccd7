/*
 * Sends an order number, a loan examine time and a memo to /mobile/task/applyLoan on MAIN_BIZ_HOST
 * with a Void response type.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class ApplySurveyTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/task/applyLoan";

    protected ApplySurveyTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }

    public static Map<String, Object> getParams(String orderNo, long loanExamineTime, String memo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // The long is boxed to a Long in the map. Unlike the remit builders, memo is always put
        // here, even when it is null.
        params.put("loanExamineTime", loanExamineTime);
        params.put("memo", memo);
        return params;
    }
}
