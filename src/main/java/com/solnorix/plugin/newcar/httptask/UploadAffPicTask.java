/*
 * Uploads a picture to the register host and decodes the stored picture's details as a PicInfo.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class UploadAffPicTask extends BasePluginTask<PicInfo> {

    private static final String API = "/mobile/truckRegister/upload";

    protected UploadAffPicTask(Map<String, Object> params) {
        // The path gets sid and st from HttpHelper once, when the task is built, so a later
        // session change does not reach this task.
        super(ApiHosts.REGISTER_HOST, HttpHelper.getSidApi(API), params, PicInfo.class, false);
    }
}
