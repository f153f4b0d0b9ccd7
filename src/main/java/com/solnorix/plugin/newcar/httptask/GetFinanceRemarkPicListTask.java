/*
 * Lists the materials attached to a finance remark for an order on the secondary host. getParams
 * builds the parameter map, and the constructor registers the element type.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFinanceRemarkPicListTask extends BasePluginTask<List<MaterialResult>> {
    private static final String API = "/mobile/wishOrderFinance/remark/listMaterial";

    protected GetFinanceRemarkPicListTask(Map<String, Object> entityParams) {
        // The TypeToken keeps List<MaterialResult> intact, because a class literal would lose the
        // element type to erasure.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<List<MaterialResult>>() {
                }.getType());
    }

    /**
     * Stores the order number under "orderNo" in a fresh map; a null argument becomes a null
     * value.
     */
    public static Map<String, Object> getParams(String orderNo) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("orderNo", orderNo);
        return entityParams;
    }
}
