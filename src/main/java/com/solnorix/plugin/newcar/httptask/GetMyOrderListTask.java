/*
 * Fetches the wish orders assigned to the user from the secondary host as a PageResult of
 * WishOrderResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 功能：获取我的订单列表（分配订来的订单）
 */
public class GetMyOrderListTask extends BasePluginTask<PageResult<WishOrderResult>> {
    private static final String API = "/mobile/wishOrder/listAssignWishOrder";

    protected GetMyOrderListTask(Map<String, Object> entityParams) {
        // The TypeToken records PageResult<WishOrderResult> so the base task receives the element
        // type along with the page wrapper.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<PageResult<WishOrderResult>>() {
                }.getType());
    }
}
