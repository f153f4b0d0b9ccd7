/*
 * Uploads a supplier picture to the supplier host, sending the session sid and st in the path, and
 * returns the reply as a plain String.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 上传供应商图片
 * 
 * */
public class UploadShopPicTask extends BasePluginTask<String> {

    private static final String API = "/mobile/common/uploadFile";

    protected UploadShopPicTask(Map<String, Object> params) {
        // The session values come from HttpHelper at the time the task is built.
        super(ApiHosts.SUPPLIER_HOST, HttpHelper.getSidApi(API), params, String.class, false);
    }
}
