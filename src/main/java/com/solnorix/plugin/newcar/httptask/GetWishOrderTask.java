/*
 * Queries a single wish order on the main host and decodes it into a WishOrderResult. Which order
 * is fetched is left entirely to the caller's parameter map.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetWishOrderTask extends BasePluginTask<WishOrderResult> {

    private static final String API = "/mobile/wishOrder/queryWishOrder";

    protected GetWishOrderTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, WishOrderResult.class);
    }
}
