/*
 * Queries one trade record on the main host with the caller's parameters and decodes the reply
 * into a TradeRecordResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.TradeRecordResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetTradeRecordTask extends BasePluginTask<TradeRecordResult> {

    private static final String API = "/mobile/tradeRecord/query";

    protected GetTradeRecordTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, TradeRecordResult.class);
    }

}
