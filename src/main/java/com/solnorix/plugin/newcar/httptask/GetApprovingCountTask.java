/*
 * Requests a single ApprovingCountResult from the loan-order approving-count path on the primary
 * host.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.ApprovingCountResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

public class GetApprovingCountTask extends BasePluginTask<ApprovingCountResult> {

    private static final String API = "/mobile/loan-order/approving-count";

    protected GetApprovingCountTask() {
        // Passes null for the parameter map, so callers supply no arguments for this request.
        super(ApiHosts.PRIMARY_HOST, API, null, ApprovingCountResult.class);
    }
}
