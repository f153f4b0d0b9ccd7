/*
 * Reads one system config entry from the main host into a SysConfig. getParams builds a filter map
 * that holds only the arguments that are set.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.SysConfig;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GetSysConfigTask extends BasePluginTask<SysConfig> {

    private static final String API = "/mobile/sysConfig/getSysConfig";

    protected GetSysConfigTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, SysConfig.class);
    }

    /**
     * An id of -1 means no id is sent, and type and key are added only when StringUtils.isNotEmpty
     * accepts them. For example, getParams(-1, "x", "") yields {type=x}, and getParams(5, null,
     * "k") yields {id=5, key=k}.
     */
    public static Map<String, Object> getParams(long id, String type, String key) {
        Map<String, Object> params = new HashMap<>();
        if (-1 != id) {
            params.put("id", id);
        }
        if(StringUtils.isNotEmpty(type)) {
            params.put("type", type);
        }
        if(StringUtils.isNotEmpty(key)) {
            params.put("key", key);
        }

        return params;
    }
}
