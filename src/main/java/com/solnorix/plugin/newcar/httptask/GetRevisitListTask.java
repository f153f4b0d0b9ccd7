/*
 * Fetches wish orders due for a revisit from the secondary host as a plain List of
 * WishOrderResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;
import java.util.Map;

public class GetRevisitListTask extends BasePluginTask<List<WishOrderResult>> {
    private static final String API = "/mobile/wishOrderSale/listRevisitWishOrders";

    protected GetRevisitListTask(Map<String, Object> entityParams) {
        // The TypeToken names a bare List, not PageResult, so this result comes with no page
        // wrapper.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<List<WishOrderResult>>() {
                }.getType());
    }
}
