/*
 * Asks the main host to send an SMS verification code using the caller's parameters. The reply
 * carries no data, so the result type is Void.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetVerifyCodeTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/sms/getVerifyCode";

    protected GetVerifyCodeTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_HOST, API, params, Void.class);
    }
}
