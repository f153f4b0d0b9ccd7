/*
 * Submits a loan leader's approval decision to the main host's task path. The parameters come from
 * the caller, and the Void reply carries no data.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class SubmitLeaderApproveTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/task/loanLeaderApprove";

    protected SubmitLeaderApproveTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
