/*
 * Claims an offline revisit for a wish order on the main host, sending the caller's parameters and
 * expecting an empty Void reply.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 认领线下回访
 * 
 * */
public class SubmitRevisitTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/wishOrder/lineRevisit";

    protected SubmitRevisitTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
