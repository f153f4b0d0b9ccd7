/*
 * Uploads a picture for a financial order to the loan host and decodes the reply as a PicInfo.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class UploadPicTask extends BasePluginTask<PicInfo> {

    private static final String API = "/mobile/financial-order/upload";

    protected UploadPicTask(Map<String, Object> params) {
        // The session sid and st are appended to the path once, when the task is constructed.
        super(ApiHosts.LOAN_HOST, HttpHelper.getSidApi(API), params, PicInfo.class, false);
    }
}
