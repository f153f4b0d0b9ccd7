/*
 * Forwards API requests to the host through HostServiceInvoker under the "WlqqApiService"
 * interface. sendRequest packs the host, URLs, params, headers and a flag bitmask into one JSON
 * string and calls operation 0. The immediate reply yields a task id, while the response body
 * arrives later through the HostService callback and is passed on to RemoteCallback. cancelRequest
 * calls operation 1 with that id.
 */
package com.solnorix.host.client.http.wlqq;

import com.solnorix.host.HostService;
import com.solnorix.host.client.model.RespModel;
import com.solnorix.host.client.utils.HostServiceInvoker;
import com.solnorix.host.client.utils.JsonUtils;
import com.solnorix.utils.CameraHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP请求代理
 */
class WlqqTaskRequester {

    /**
     * Receives the raw response string handed back by the host callback.
     */
    interface RemoteCallback {
        void onResponse(String data);
    }

    private static final String INTERFACE_API = "WlqqApiService";

    static long sendRequest(String host, String hostType, String serviceApiUrl, Map<String, Object> params,
                            boolean isEncrypt, boolean isSecuredAction, boolean isNewEncrypt, String dispatchApi,
                            boolean isNoSessionApi, boolean isProxyEnabled, boolean isSilent, boolean isHttpCodeSilent,
                            boolean isErrorCodeSilent, Map<String, String> headers,
                            final RemoteCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("host", host);
            data.put("hostType", hostType);
            data.put("serviceAPIUrl", serviceApiUrl);
            data.put("dispatchApi", dispatchApi);
            JSONObject jsonParams = new JSONObject();
            // Null params or headers become empty JSON objects rather than being left out.
            if (params != null) {
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    jsonParams.put(p.getKey(), p.getValue());
                }
            }
            data.put("paramString", jsonParams);
            JSONObject jsonHeaders = new JSONObject();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    jsonHeaders.put(h.getKey(), h.getValue());
                }
            }
            data.put("headerString", jsonHeaders);

            // Each option adds a distinct bit, so the sum equals a bitwise OR: encrypt, secured
            // and proxy give 0x01 + 0x04 + 0x10 = 0x15, which is 21.
            int flags = 0;
            if (isSecuredAction) {
                flags += 0x04;
            }
            if (isEncrypt) {
                flags += 0x01;
            }
            if (isNewEncrypt) {
                flags += 0x02;
            }
            if (isNoSessionApi) {
                flags += 0x08;
            }
            if (isProxyEnabled) {
                flags += 0x10;
            }
            if (isSilent) {
                flags += 0x20;
            }
            if (isHttpCodeSilent) {
                flags += 0x40;
            }
            if (isErrorCodeSilent) {
                flags += 0x80;
            }
            data.put("flags", flags);
            CameraHelper.debug("WlqqTaskRequester", "send data=" + data.toString());

            // 操作码 0: 执行请求
            String result = (String) HostServiceInvoker.callHostService(
                    INTERFACE_API, 0, data.toString(),
                    new HostService.Callback() {
                        @Override
                        public void onData(String data) {
                            CameraHelper.debug("WlqqTaskRequester", "onData remote result data=" + data);
                            callback.onResponse(data);
                        }
                    });
            CameraHelper.debug("WlqqTaskRequester", "get remote result data=" + result);

            // Returns the id only when the reply parses with the OK status and its data is a
            // number; anything else, including any exception along the way such as a non-numeric
            // id, ends in -1.
            RespModel resp = JsonUtils.fromJson(result, RespModel.class);
            if (resp != null && resp.status == HostService.Response.OK.status) {
                return Long.parseLong(resp.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CameraHelper.error("WlqqTaskRequester", "error call HostService."
                    + INTERFACE_API + " OP_EXECUTE", e);
        }
        return -1;
    }

    /**
     * No callback is passed and nothing is returned; a failure is only passed to
     * CameraHelper.error.
     */
    static void cancelRequest(long taskId) {
        try {
            // 操作码 1: 取消请求
            HostServiceInvoker.callHostService(
                    INTERFACE_API, 1, String.valueOf(taskId), null);
        } catch (Exception e) {
            CameraHelper.error("WlqqTaskRequester", "error call HostService."
                    + INTERFACE_API + " OP_CANCEL", e);
        }
    }
}
