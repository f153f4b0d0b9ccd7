/*
 * Queries one task from the secondary host and yields it as a single NewTruckList, using a
 * caller-built map.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetNewTruckOrderDetailTask extends BasePluginTask<NewTruckList> {
    private static final String API = "/mobile/task/query";

    protected GetNewTruckOrderDetailTask(Map<String, Object> entityParams) {
        // Single-object form of the NewTruckList type that GetOrderListTask fetches inside a page.
        super(ApiHosts.SECONDARY_HOST, API, entityParams, NewTruckList.class);
    }
}
