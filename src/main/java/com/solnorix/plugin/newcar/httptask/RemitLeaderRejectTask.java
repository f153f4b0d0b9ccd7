/*
 * Records a leader's rejection of a remit order on the main host. It takes the same two parameters
 * as the pass task and gets an empty Void reply.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class RemitLeaderRejectTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/remitOrder/leaderReject";

    /**
     * Both remitOrderNo and memo are always put, whether null or not, so the map always has these
     * two keys.
     */
    public static Map<String, Object> getParams(String remitOrderNo, String memo) {
        Map<String, Object> params = new HashMap<>();
        params.put("remitOrderNo", remitOrderNo);
        params.put("memo", memo);

        return params;
    }

    protected RemitLeaderRejectTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
