/*
 * Sends the caller's params map to /mobile/tradeRecord/add on MAIN_BIZ_HOST, with the path passed
 * through HttpHelper.getSidApi and a Void response type.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class AddTradeRecordTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/tradeRecord/add";

    protected AddTradeRecordTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, HttpHelper.getSidApi(API), params, Void.class, false);
    }
}
