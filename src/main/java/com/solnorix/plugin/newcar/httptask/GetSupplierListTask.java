/*
 * Fetches one page of supplier records from the supplier host and decodes them as a PageResult of
 * Dealer, using the query fields in the caller's map.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 获取供应商信息列表
 * 
 * */
public class GetSupplierListTask extends BasePluginTask<PageResult<Dealer>> {

    private static final String API = "/mobile/supplierReservation/getSupplierList";

    protected GetSupplierListTask(Map<String, Object> params) {
        // TypeToken keeps the PageResult<Dealer> generic type so the list elements decode as
        // Dealer.
        super(ApiHosts.SUPPLIER_HOST, API, params, new TypeToken<PageResult<Dealer>>(){}.getType());
    }
}
