/*
 * Confirms on the main host that the buyer of a wish order has arrived, sending the caller's
 * parameters. Nothing is decoded from the reply.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class SureBuyerArrivedTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/wishOrder/buyerArrived";

    protected SureBuyerArrivedTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
