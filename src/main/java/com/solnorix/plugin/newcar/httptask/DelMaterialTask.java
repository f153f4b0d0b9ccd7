/*
 * Sends a delete for one material number to /mobile/material/del on MAIN_BIZ_HOST with a Void
 * response type. getParams builds the single-key map the constructor expects.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class DelMaterialTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/material/del";

    protected DelMaterialTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }

    public static Map<String, Object> getParams(String materialNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("materialNo", materialNo);
        return params;
    }
}
