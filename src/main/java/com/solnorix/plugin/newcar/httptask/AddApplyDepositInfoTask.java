/*
 * Request task that sends the caller's params map to /mobile/remitApply/add on MAIN_BIZ_HOST and
 * expects a String response; its protected constructor limits creation to this package and
 * subclasses.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class AddApplyDepositInfoTask extends BasePluginTask<String> {

    private static final String API = "/mobile/remitApply/add";

    protected AddApplyDepositInfoTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, String.class);
    }
}
