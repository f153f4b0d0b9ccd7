/*
 * Sends a delete for one apply number to /mobile/remitApply/delete on MAIN_BIZ_HOST with a Void
 * response type. getParams builds the single-key map the constructor expects.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class DelApplyDepositTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/remitApply/delete";

    protected DelApplyDepositTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }

    public static Map<String, Object> getParams(String applyNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("applyNo", applyNo);
        return params;
    }
}
