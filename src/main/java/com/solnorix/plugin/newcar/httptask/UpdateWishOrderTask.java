/*
 * Updates a wish order on the main host with the caller's parameter map and expects an empty Void
 * reply.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class UpdateWishOrderTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/wishOrder/updateWishOrder";

    protected UpdateWishOrderTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
