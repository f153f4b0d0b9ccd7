/*
 * Upload task for /mobile/remitApply/addContract on MAIN_BIZ_HOST; the path goes through
 * HttpHelper.getSidApi before use, and the response type is MaterialResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class AddApplyDepositPicTask extends BasePluginTask<MaterialResult> {

    private static final String API = "/mobile/remitApply/addContract";

    protected AddApplyDepositPicTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, HttpHelper.getSidApi(API), params, MaterialResult.class, false);
    }

    public static Map<String, Object> getParams(String applyNo, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("applyNo", applyNo);
        params.put("file", "file://" + path);
        return params;
    }
}
