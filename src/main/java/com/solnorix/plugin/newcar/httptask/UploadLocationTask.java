/*
 * Reports location data to the loan host's collect-location path using the caller's map. The reply
 * is typed Void.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 上报定位信息任务
 * 
 * */
public class UploadLocationTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/financial-order/collect-location";

    protected UploadLocationTask(Map<String, Object> params) {
        super(ApiHosts.LOAN_HOST, API, params, Void.class);
    }

}
