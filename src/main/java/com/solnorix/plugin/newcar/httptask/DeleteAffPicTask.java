/*
 * Sends the caller's params map to /mobile/truckRegister/deleteImg on SALE_BIZ_HOST with a Void
 * response type.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class DeleteAffPicTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/truckRegister/deleteImg";

    protected DeleteAffPicTask(Map<String, Object> params) {
        super(ApiHosts.SALE_BIZ_HOST, API, params, Void.class);
    }
}
