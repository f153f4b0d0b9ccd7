/*
 * Records a leader's approval of a remit order on the main host. getParams packs the remit order
 * number and memo, and the reply carries no data.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class RemitLeaderPassTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/remitOrder/leaderPass";

    /**
     * Both values are put even when null, so the keys remitOrderNo and memo are always present in
     * the map.
     */
    public static Map<String, Object> getParams(String remitOrderNo, String memo) {
        Map<String, Object> params = new HashMap<>();
        params.put("remitOrderNo", remitOrderNo);
        params.put("memo", memo);

        return params;
    }

    protected RemitLeaderPassTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
