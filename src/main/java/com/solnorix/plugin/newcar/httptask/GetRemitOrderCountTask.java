/*
 * Requests the remit order count from the secondary host without arguments.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.ApprovingCountResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

public class GetRemitOrderCountTask extends BasePluginTask<ApprovingCountResult> {

    private static final String API = "/mobile/remitOrder/remitCount";

    protected GetRemitOrderCountTask() {
        // Reuses ApprovingCountResult, the result type of the loan-order approving count, for this
        // count.
        super(ApiHosts.SECONDARY_HOST, API, null, ApprovingCountResult.class);
    }

}
