/*
 * Fetches the caller's own supplier list from the supplier host and yields it as a List of Dealer.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;
import java.util.Map;

public class GetCollectSupplierListTask extends BasePluginTask<List<Dealer>> {
    private static final String API = "/mobile/supplier/getMySupplierList";

    protected GetCollectSupplierListTask(Map<String, Object> entityParams) {
        // The TypeToken keeps the generic type List<Dealer> for the base task, since a class
        // literal cannot express an element type.
        super(ApiHosts.SUPPLIER_HOST, API, entityParams,
                new TypeToken<List<Dealer>>() {
                }.getType());
    }
}
