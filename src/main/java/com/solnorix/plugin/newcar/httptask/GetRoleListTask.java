/*
 * Requests the role list for an employee from the loan host, and BasePluginTask decodes the reply
 * as a list of Long ids.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;
import java.util.Map;

public class GetRoleListTask extends BasePluginTask<List<Long>> {

    private static final String API = "/mobile/role/list-by-emp";

    protected GetRoleListTask(Map<String, Object> params) {
        // The anonymous TypeToken keeps the generic List<Long> type, which a plain class literal
        // would lose.
        super(ApiHosts.LOAN_HOST, API, params, new TypeToken<List<Long>>(){}.getType());
    }

}
