/*
 * Requests a LoanResult from the loan list path on the secondary host without arguments.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.LoanResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

public class GetLoanInfoTask extends BasePluginTask<LoanResult> {
    /**
     * Public so other classes can refer to the path.
     */
    public static final String API = "/mobile/loan/list";

    protected GetLoanInfoTask() {
        super(ApiHosts.SECONDARY_HOST, API, null, LoanResult.class);
    }
}
