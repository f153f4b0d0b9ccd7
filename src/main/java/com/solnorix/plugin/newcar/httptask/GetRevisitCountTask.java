/*
 * Requests a RevisitWishOrderResult holding revisit counts from the secondary host, without
 * arguments.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.RevisitWishOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

public class GetRevisitCountTask extends BasePluginTask<RevisitWishOrderResult> {

    private static final String API = "/mobile/wishOrderSale/countRevisitWishOrders";

    protected GetRevisitCountTask() {
        // Passes a null parameter map; the request has no arguments.
        super(ApiHosts.SECONDARY_HOST, API, null, RevisitWishOrderResult.class);
    }
}
