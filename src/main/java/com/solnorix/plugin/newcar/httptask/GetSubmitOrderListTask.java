/*
 * Lists wish orders from the main host, passing the caller's parameter map unchanged and decoding
 * the reply as a list of WishOrderResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;
import java.util.Map;

public class GetSubmitOrderListTask extends BasePluginTask<List<WishOrderResult>> {

    private static final String API = "/mobile/wishOrder/listWishOrder";

    /**
     * The constructor is protected, so only code in this package or a subclass can build the task.
     */
    protected GetSubmitOrderListTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, new TypeToken<List<WishOrderResult>>(){}.getType());
    }
}
