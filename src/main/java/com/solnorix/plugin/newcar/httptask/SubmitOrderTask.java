/*
 * Submits a wish order to the main host with the caller's parameters and decodes the reply as a
 * WishOrderResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class SubmitOrderTask extends BasePluginTask<WishOrderResult> {

    private static final String API = "/mobile/wishOrder/submit";

    protected SubmitOrderTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, WishOrderResult.class);
    }

}
