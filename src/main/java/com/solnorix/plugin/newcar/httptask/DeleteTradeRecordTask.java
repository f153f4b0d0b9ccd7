/*
 * Sends the caller's params map to /mobile/tradeRecord/del on MAIN_BIZ_HOST with a Void response
 * type.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class DeleteTradeRecordTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/tradeRecord/del";

    protected DeleteTradeRecordTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }
}
