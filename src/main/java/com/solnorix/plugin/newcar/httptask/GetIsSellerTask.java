/*
 * Asks the secondary host for a yes-or-no role check and yields a Boolean.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

/**
 * 功能：是否能够绑定客户
 */
public class GetIsSellerTask extends BasePluginTask<Boolean> {
    private static final String API = "/mobile/role/isSeller";

    protected GetIsSellerTask() {
        // Boolean.class is enough here because the result has no type arguments.
        super(ApiHosts.SECONDARY_HOST, API, null, Boolean.class);
    }
}
