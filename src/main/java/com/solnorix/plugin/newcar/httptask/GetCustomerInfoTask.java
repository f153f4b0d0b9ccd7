/*
 * Fetches the sale information for one order from the secondary host as a WishOrderSellerInfo;
 * getParams builds the parameter map the constructor expects.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.WishOrderSellerInfo;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class GetCustomerInfoTask extends BasePluginTask<WishOrderSellerInfo> {
    private static final String API = "/mobile/wishOrderSale/getSaleInfo";

    protected GetCustomerInfoTask(Map<String, Object> entityParams) {
        super(ApiHosts.SECONDARY_HOST, API, entityParams, WishOrderSellerInfo.class);
    }

    /**
     * Stores the order number under "orderNo" in a new map, so a caller can add further keys
     * before creating the task.
     */
    public static Map<String, Object> getParams(String orderNo) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("orderNo", orderNo);
        return entityParams;
    }
}
