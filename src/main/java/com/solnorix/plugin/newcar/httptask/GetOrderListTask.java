/*
 * Lists tasks from the secondary host as a PageResult of NewTruckList, with paging and filters
 * taken from the caller's map.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetOrderListTask extends BasePluginTask<PageResult<NewTruckList>> {
    private static final String API = "/mobile/task/listTask";

    protected GetOrderListTask(Map<String, Object> entityParams) {
        // The TypeToken keeps the PageResult<NewTruckList> type argument, which a class literal
        // would drop.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<PageResult<NewTruckList>>() {
                }.getType());
    }
}
