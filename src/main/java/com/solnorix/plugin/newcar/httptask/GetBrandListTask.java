/*
 * Fetches brands from the supplier host as a PageResult of TruckItemResult, and getParams supplies
 * fixed arguments that fetch everything in one call.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class GetBrandListTask extends BasePluginTask<PageResult<TruckItemResult>> {
    /**
     * Public, unlike most paths here, so other classes can read it.
     */
    public static final String API = "/mobile/brand/listPage";

    protected GetBrandListTask(Map<String, Object> entityParams) {
        super(ApiHosts.SUPPLIER_HOST, API, entityParams,
                new TypeToken<PageResult<TruckItemResult>>() {
                }.getType());
    }

    /**
     * Each call returns a new mutable map with "pn" fixed at 1 and "ps" set to Integer.MAX_VALUE
     * (2147483647), the largest int. A caller can add filter keys before passing the map on.
     */
    public static Map<String, Object> getParams() {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("pn", 1);
        entityParams.put("ps", Integer.MAX_VALUE);
        return entityParams;
    }
}
