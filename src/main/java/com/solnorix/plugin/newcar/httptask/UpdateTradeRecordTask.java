/*
 * Updates a trade record on the main host with the fields in the caller's map. The reply is typed
 * Void, so no data is read from it.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class UpdateTradeRecordTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/tradeRecord/update";

    protected UpdateTradeRecordTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
