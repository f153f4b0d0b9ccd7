/*
 * Fetches the truck configuration from the main host's sysConfig path and decodes the reply as a
 * single SystemConfigResult, sending the caller's map as parameters.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.SystemConfigResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetSystemConfigResultTask extends BasePluginTask<SystemConfigResult> {

    private static final String API = "/mobile/sysConfig/getTruckConfig";

    protected GetSystemConfigResultTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, SystemConfigResult.class);
    }

}
