/*
 * Sends the caller's params map to /mobile/loan-order/approve-reject on LOAN_BIZ_HOST with a Void
 * response type.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class ApprovalRejectTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/loan-order/approve-reject";

    protected ApprovalRejectTask(Map<String, Object> params) {
        super(ApiHosts.LOAN_BIZ_HOST, API, params, Void.class);
    }

}
