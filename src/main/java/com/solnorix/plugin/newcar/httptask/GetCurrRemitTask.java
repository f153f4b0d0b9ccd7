/*
 * Fetches the current remit order for a wish order and task type from the secondary host as a
 * RemitOrderResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class GetCurrRemitTask extends BasePluginTask<RemitOrderResult> {

    private static final String API = "/mobile/remitOrder/getCurrRemit";

    protected GetCurrRemitTask(Map<String, Object> entityParams) {
        super(ApiHosts.SECONDARY_HOST, API, entityParams, RemitOrderResult.class);
    }

    /**
     * Each argument is stored under a key with the same name as the parameter, in a new map. A
     * null argument becomes a null value in the map rather than a missing key.
     */
    public static Map<String, Object> getCurrRemitTaskParams(String wishOrderNo, String taskType) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("wishOrderNo", wishOrderNo);
        entityParams.put("taskType", taskType);
        return entityParams;
    }

}
