/*
 * Looks up the brand names linked to a supplier on the supplier host. getParams builds the request
 * map from the supplier id, and the constructor sends it and decodes a list of strings.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据供应商Id获取关联品牌名称
 *
 * */
public class GetSupplierBrandNameListTask extends BasePluginTask<List<String>> {

    private static final String API = "/mobile/supplier/getBrandNameList";

    /**
     * Puts the supplier id under the key "id", so 12 gives {id=12}. Pass the result to the
     * constructor.
     */
    public static Map<String, Object> getParams(long supplierId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", supplierId);

        return params;
    }

    protected GetSupplierBrandNameListTask(Map<String, Object> params) {
        super(ApiHosts.SUPPLIER_HOST, API, params, new TypeToken<List<String>>(){}.getType());
    }

}
