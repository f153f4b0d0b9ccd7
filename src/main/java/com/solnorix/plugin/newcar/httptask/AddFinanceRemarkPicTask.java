/*
 * Upload task for /mobile/wishOrderFinance/remark/upload on MAIN_BIZ_HOST; the path goes through
 * HttpHelper.getSidApi, and the response type is MaterialResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class AddFinanceRemarkPicTask extends BasePluginTask<MaterialResult> {

    private static final String API = "/mobile/wishOrderFinance/remark/upload";

    protected AddFinanceRemarkPicTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, HttpHelper.getSidApi(API), params, MaterialResult.class, false);
    }

    public static Map<String, Object> getParams(String orderNo, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("wishOrderNo", orderNo);
        params.put("file", "file://" + path);
        return params;
    }
}
