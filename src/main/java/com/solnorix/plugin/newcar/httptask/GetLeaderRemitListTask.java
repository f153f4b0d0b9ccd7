/*
 * Fetches leader remit orders from the secondary host as a PageResult of RemitOrderResult, using a
 * parameter map built entirely by the caller.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetLeaderRemitListTask extends BasePluginTask<PageResult<RemitOrderResult>> {

    private static final String API = "/mobile/remitOrder/listLeaderRemit";

    protected GetLeaderRemitListTask(Map<String, Object> entityParams) {
        // The TypeToken preserves the nested generic type, which a class literal cannot express.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<PageResult<RemitOrderResult>>() {
                }.getType());
    }

}
