/*
 * Asks the host's "PluginManagerService" to install a plugin by id, using option 0, through
 * HostServiceInvoker. The immediate reply is parsed as a RespModel, and only its status decides
 * the boolean result. The outcome arrives separately as a string passed to the host callback. That
 * string is mapped onto InstallCallback: status 0 means success, status 2 means failure with an
 * error message, and anything else is an unknown error. Error code 1 means the host reported the
 * failure; code 2 means the reply could not be parsed or its status is unknown.
 */
package com.solnorix.host.client.plugin;

import com.solnorix.host.HostService;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.host.client.model.RespModel;
import com.solnorix.host.client.utils.HostServiceInvoker;
import com.solnorix.host.client.utils.JsonUtils;
import com.solnorix.utils.CameraHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过宿主服务异步安装插件的工具类
 */
public class PluginInstaller {

    public interface InstallCallback {

        /**
         * 安装成功
         */
        void onSuccess();

        /**
         * @param pluginId 插件 id
         * @param error    错误码
         * @param errorMsg 错误信息
         */
        void onFailure(String pluginId, int error, String errorMsg);
    }

    /**
     * A true result only means the host accepted the request; the install outcome comes through
     * the callback. False is returned for a null or non-OK reply, or for any exception, including
     * a missing host service.
     */
    public static boolean install(final String pluginId, final InstallCallback callback) {
        try {
            String jsonStr = (String) HostServiceInvoker.callHostService("PluginManagerService", 0, pluginId, new HostService.Callback() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void onData(String data) {
                    // With a null callback the install is still requested, but its outcome is
                    // dropped.
                    if (callback == null) {
                        return;
                    }
                    RespModel caller = JsonUtils.fromJson(data, RespModel.class);
                    // Data that does not parse into a RespModel is reported as error 2 with the
                    // JSON_ERROR name.
                    if (caller == null) {
                        callback.onFailure(pluginId, 2, WlqqTaskResult.Status.JSON_ERROR.name());
                        return;
                    }
                    switch (caller.status) {
                        case 0: //安装成功
                            callback.onSuccess();
                            break;
                        case 2: //失败，msg 中带有错误信息
                            try {
                                // msg must be a JSON object; if it has no errorMsg key, optString
                                // passes an empty string.
                                JSONObject jo = new JSONObject(caller.msg);
                                callback.onFailure(pluginId, 1, jo.optString("errorMsg"));
                            } catch (JSONException e) {
                                callback.onFailure(pluginId, 2, WlqqTaskResult.Status.JSON_ERROR.name());
                            }
                            break;
                        default: //未知状态
                            callback.onFailure(pluginId, 2, WlqqTaskResult.Status.UNKNOWN_ERROR.name());
                            break;
                    }
                }
            });
            RespModel respModel = JsonUtils.fromJson(jsonStr, RespModel.class);
            // A null reply or one whose status is not OK returns false, even though the callback
            // was already handed to the host.
            return (respModel != null && (respModel.status == HostService.Response.OK.status));
        } catch (Exception e) {
            CameraHelper.logError("PluginManager", "error call PluginManagerService OP_INSTALL_ASYNC", e);
            return false;
        }
    }

}
