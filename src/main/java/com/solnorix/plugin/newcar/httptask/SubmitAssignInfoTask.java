/*
 * Submits a task assignment to the main host with the caller's parameters. The result type is
 * Void, so nothing is decoded from the reply.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class SubmitAssignInfoTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/task/assign";

    protected SubmitAssignInfoTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
