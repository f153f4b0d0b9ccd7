/*
 * Submits a risk-control loan approval to the main host's task path using the caller's parameters.
 * The Void reply holds no data.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class SubmitRiskControlApproveTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/task/loanApprove";

    protected SubmitRiskControlApproveTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
