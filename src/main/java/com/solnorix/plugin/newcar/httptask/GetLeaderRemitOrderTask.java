/*
 * Fetches one remit order by its remit order number from the secondary host; getRemitTaskParams
 * builds the parameter map the constructor expects.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class GetLeaderRemitOrderTask extends BasePluginTask<RemitOrderResult> {

    private static final String API = "/mobile/remitOrder/get";

    protected GetLeaderRemitOrderTask(Map<String, Object> entityParams) {
        super(ApiHosts.SECONDARY_HOST, API, entityParams, RemitOrderResult.class);
    }

    /**
     * Puts the remit order number under "remitOrderNo" in a new mutable map; it is the only key.
     */
    public static Map<String, Object> getRemitTaskParams(String remitOrderNo) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("remitOrderNo", remitOrderNo);
        return entityParams;
    }

}
