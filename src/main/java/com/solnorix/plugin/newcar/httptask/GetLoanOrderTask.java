/*
 * Fetches the loan order linked to a wish order from the primary host as a LoanOrderResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetLoanOrderTask extends BasePluginTask<LoanOrderResult> {
    private static final String API = "/mobile/loan-order/get-by-wish-order";

    /**
     * No parameter builder exists in this class, so the caller must put the wish order key into
     * the map itself.
     */
    protected GetLoanOrderTask(Map<String, Object> entityParams) {
        super(ApiHosts.PRIMARY_HOST, API, entityParams, LoanOrderResult.class);
    }

}
