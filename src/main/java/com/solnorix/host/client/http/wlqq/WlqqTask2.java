/*
 * Sends one API request through WlqqTaskRequester and turns its JSON reply into a typed callback.
 * execute() merges three plugin fields into the caller's params and passes them, with the flag
 * settings and headers, to sendRequest. It keeps the returned task id for cancel(). The reply
 * arrives later through RemoteCallback. RequestTask parses it off the main thread into a
 * RequestResult whose code 0, 1 or 2 selects onSuccess, onError or onFailure, called from
 * onPostExecute. Parsing also writes mUUID, and a failed send reports UNKNOWN_ERROR through
 * ThreadUtils.runOnMainThread.
 */
package com.solnorix.host.client.http.wlqq;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solnorix.host.client.ClientResources;
import com.solnorix.host.client.model.RequestResult;
import com.solnorix.host.client.model.RespModel;
import com.solnorix.host.client.utils.JsonUtils;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.ThreadUtils;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WlqqTask2<T> {

    /**
     * The caller's map; execute sends a copy with three extra entries and leaves this map
     * unchanged.
     */
    private Map<String, Object> mParams;
    private ResultCallback<T> mListener;
    private SuccessListener mMsgListener;
    /**
     * Target type for the response data; Void.class skips parsing and succeeds with null data.
     */
    private final Type mType;
    private final String mHost;
    private final String mHostType;
    private final String mServiceApiUrl;
    private final boolean mIsEncrypt;
    private final boolean mIsNewEncrypt;
    private final boolean mIsSecuredAction;
    private final boolean mIsNoSessionApi;
    private final boolean mIsProxyEnabled;
    private Map<String, String> mHeaders;
    private boolean mIsHttpCodeSilent;
    private boolean mIsErrorCodeSilent;
    /**
     * Zero until execute, then the id from sendRequest, which is -1 when the send fails; cancel
     * acts only on positive ids.
     */
    private long mTaskId;
    /**
     * Stays "-1" until a response message carries a uuid; it is written on the parsing thread.
     */
    private String mUUID = "-1";
    private boolean mIsSilent = false;
    private boolean mUseCompatibleMode;
    private final String mDispatchApi;

    public static final String API_URL_PLATFORM_DISPATCH = "/v2.0/mobile/dispatch.do";
    public static final String API_URL_PLATFORM_OLD_DISPATCH = "/v1.1/mobile/dispatch.do";

    /**
     * 构造方法
     *
     * @param host              主域名
     * @param hostType          主域名类型
     * @param serviceUrlApi     请求的接口
     * @param params            请求需要的参数
     * @param isEncrypt         是否加密请求
     * @param isSecuredAction   是否会话验证
     * @param useNewEncrypt     使用新的加密算法
     * @param dispatchApi       分发 接口
     * @param isNoSessionApi    是否无session api
     * @param isProxyEnabled    是否允许使用代理服务器
     * @param listener          请求回调对象
     * @param type              泛型类型
     */
    public WlqqTask2(
            String host,
            String hostType,
            String serviceUrlApi,
            Map<String, Object> params,
            boolean isEncrypt,
            boolean isSecuredAction,
            boolean useNewEncrypt,
            String dispatchApi,
            boolean isNoSessionApi,
            boolean isProxyEnabled,
            ResultCallback<T> listener,
            Type type) {
        mHost = host;
        mHostType = hostType;
        mServiceApiUrl = serviceUrlApi;
        mParams = params;
        this.mIsEncrypt = isEncrypt;
        this.mIsNewEncrypt = useNewEncrypt;
        this.mIsSecuredAction = isSecuredAction;
        this.mDispatchApi = dispatchApi;
        this.mIsNoSessionApi = isNoSessionApi;
        this.mIsProxyEnabled = isProxyEnabled;
        this.mListener = listener;
        this.mType = type;
    }

    /**
     * 设置请求头
     *
     * @param headers 请求头Map
     */
    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    /**
     * HTTP请求返回码是否静默处理
     */
    public boolean isHttpCodeSilent() {
        return mIsHttpCodeSilent;
    }

    public void setHttpCodeSilent(boolean httpCodeSilent) {
        mIsHttpCodeSilent = httpCodeSilent;
    }

    /**
     * 错误返回码是否静默处理
     */
    public boolean isErrorCodeSilent() {
        return mIsErrorCodeSilent;
    }

    public void setErrorCodeSilent(boolean errorCodeSilent) {
        mIsErrorCodeSilent = errorCodeSilent;
    }

    @Deprecated
    public boolean isSilent() {
        return mIsSilent;
    }

    @Deprecated
    public void setSilent(boolean silent) {
        mIsSilent = silent;
    }
    /**
     * 兼容模式下，返回数据解析为空时仍按成功处理
     *
     * @return true:使用兼容模式;false:使用规范模式;default value is false
     */
    public boolean isUseCompatibleMode() {
        return mUseCompatibleMode;
    }

    /**
     * 是否使用兼容模式来处理返回值
     * @param useCompatibleMode 是否使用兼容模式
     */
    public void setUseCompatibleMode(boolean useCompatibleMode) {
        mUseCompatibleMode = useCompatibleMode;
    }

    /**
     * 发送请求
     */
    public void execute() {
        // Params, flags and headers are read here, so setters called after execute do not change
        // this request.
        mTaskId = WlqqTaskRequester.sendRequest(
                mHost,
                mHostType,
                mServiceApiUrl,
                appendCommonParams(mParams),
                mIsEncrypt,
                mIsSecuredAction,
                mIsNewEncrypt,
                mDispatchApi,
                mIsNoSessionApi,
                mIsProxyEnabled,
                mIsSilent,
                mIsHttpCodeSilent,
                mIsErrorCodeSilent,
                mHeaders,
                new WlqqTaskRequester.RemoteCallback() {
                    @Override
                    public void onResponse(String data) {
                        // Each reply is parsed on AsyncTask's parallel pool, not its serial queue,
                        // so parses of different replies can overlap.
                        AsyncTaskCompat.executeParallel(new RequestTask(), data);
                    }
                });
        // A negative id means the send failed, so the failure is reported here; mListener is
        // called without a null check, so a listener must be set before execute.
        if (mTaskId < 0) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final WlqqTaskResult.Status status = WlqqTaskResult.Status.UNKNOWN_ERROR;
                    mListener.onFailure(status, getFailureMessage(status));
                }
            });
        }
    }

    /**
     * Copies rather than mutates the caller's map. With two caller entries, the new map is sized 5
     * and ends with 5 entries; the three keys are put last, so they replace caller entries of the
     * same name.
     */
    private Map<String, Object> appendCommonParams(Map<String, Object> originalParams) {
        Map<String, Object> finalParams;
        if (originalParams == null) {
            finalParams = new ArrayMap<>(3);
        } else {
            finalParams = new ArrayMap<>(originalParams.size() + 3);
            finalParams.putAll(originalParams);
        }
        finalParams.put("_ppn_", getPluginApplicationId());
        finalParams.put("_pvn_", getPluginVersionName());
        finalParams.put("_pvc_", getPluginVersionCode());
        return finalParams;
    }

    /**
     * 取消HTTP任务
     */
    public void cancel() {
        // Skips 0, which means never executed, and -1, which means the send failed.
        if (mTaskId > 0) {
            WlqqTaskRequester.cancelRequest(mTaskId);
        }
    }

    /**
     * 获取UUID
     *
     * @return 调用api后返回的uuid值，未返回时为"-1"
     */
    public String getUUID() {
        return mUUID;
    }

    /**
     * Statuses not listed, such as UNKNOWN_ERROR, fall to the generic message; the text comes from
     * AppContextHolder's context.
     */
    private String getFailureMessage(WlqqTaskResult.Status status) {
        final Context context = AppContextHolder.getContext();
        int messageRes;
        switch (status) {
            case IO_ERROR:
                messageRes = ClientResources.ErrorStrings.err_cannot_connect_server;
                break;
            case JSON_ERROR:
                messageRes = ClientResources.ErrorStrings.err_internal_error;
                break;
            case TIMEOUT_ERROR:
                messageRes = ClientResources.ErrorStrings.err_connect_server_timeout_error;
                break;
            case INTERNAL_ERROR:
                messageRes = ClientResources.ErrorStrings.err_server_internal_error;
                break;
            case DNS_ERROR:
                messageRes = ClientResources.ErrorStrings.err_cannot_connect_server_dns_error;
                break;
            default:
                messageRes = ClientResources.ErrorStrings.err_unknown_error;
        }
        return context.getString(messageRes);
    }

    /**
     * These three are called on every execute to fill the extra params.
     */
    public abstract String getPluginApplicationId();

    public abstract String getPluginVersionName();

    public abstract int getPluginVersionCode();

    /**
     * The listener is read when a result is delivered, so replacing it after execute redirects
     * that result.
     */
    public ResultCallback<T> getTaskListener() {
        return mListener;
    }

    public void setTaskListener(ResultCallback<T> listener) {
        mListener = listener;
    }

    public Map<String, Object> getTaskParams() {
        return mParams;
    }

    public void setTaskParams(Map<String, Object> params) {
        mParams = params;
    }

    public SuccessListener getTaskMsgListener() {
        return mMsgListener;
    }

    public void setTaskMsgListener(SuccessListener listener) {
        mMsgListener = listener;
    }

    /**
     * Each instance handles one reply: doInBackground parses it off the main thread, and
     * onPostExecute delivers it on the main thread.
     */
    class RequestTask extends AsyncTask<String, Void, RequestResult<T>> {

        public RequestTask() {
        }

        @Override
        protected RequestResult<T> doInBackground(String... jsonStr) {
            return parseResponse(jsonStr);
        }

        @Override
        protected void onPostExecute(RequestResult<T> result) {
            deliverResult(result);
        }

        /**
         * Only the first string is read. An envelope that fails to parse gives JSON_ERROR. Status
         * 0 parses data into code 0, and status 2 reads errorCode and errorMsg from msg as code 1.
         * Status 3 takes msg as a Status name with code 2, and any other status is code 2 with
         * UNKNOWN_ERROR.
         */
        protected RequestResult<T> parseResponse(String... jsonStr) {
            final String result = jsonStr[0];
            CameraHelper.debug("request", result + "");
            final RequestResult<T> requestResult = new RequestResult<>();
            final RespModel respModel = JsonUtils.fromJson(result, RespModel.class);
            // code: 0 成功, 1 业务错误, 2 请求失败
            if (respModel == null) {
                requestResult.code = 2;
                requestResult.failureStatus = WlqqTaskResult.Status.JSON_ERROR;
                return requestResult;
            } else {
                // Runs before the status switch, so a reply of any status whose msg contains
                // "uuid" can update mUUID; a msg that is not a JSON object with a uuid key leaves
                // mUUID as it was.
                if (!TextUtils.isEmpty(respModel.msg) && respModel.msg.contains("uuid")) {
                    try {
                        JSONObject json = new JSONObject(respModel.msg);
                        mUUID = json.getString("uuid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                switch (respModel.status) {
                    case 0:
                        requestResult.message = respModel.msg;
                        if (Void.class.equals(mType)) {
                            requestResult.code = 0;
                            requestResult.data = null;
                            return requestResult;
                        }
                        @SuppressWarnings("unchecked")
                        T data = (T) JsonUtils.fromJson(respModel.data, mType);
                        // Outside compatible mode, data that parses to null is a JSON_ERROR; in
                        // compatible mode it is a success with null data.
                        if (data == null && !isUseCompatibleMode()) {
                            requestResult.code = 2;
                            requestResult.failureStatus = WlqqTaskResult.Status.JSON_ERROR;
                        } else {
                            requestResult.code = 0;
                            requestResult.data = data;
                        }
                        break;
                    case 2:
                        // A msg of {"errorCode":"E1","errorMsg":"bad"} gives code 1 with those two
                        // strings, and missing keys become empty strings through optString; a msg
                        // that is not a JSON object turns the result into code 2 with JSON_ERROR.
                        try {
                            requestResult.code = 1;
                            JSONObject json = new JSONObject(respModel.msg);
                            requestResult.errorCode = json.optString("errorCode");
                            requestResult.errorMsg = json.optString("errorMsg");
                        } catch (JSONException e) {
                            requestResult.code = 2;
                            requestResult.failureStatus = WlqqTaskResult.Status.JSON_ERROR;
                        }
                        break;
                    case 3:
                        requestResult.code = 2;
                        try {
                            // A msg of "TIMEOUT_ERROR" maps to that status; a null msg or an
                            // unknown name makes valueOf throw, which becomes UNKNOWN_ERROR.
                            requestResult.failureStatus = WlqqTaskResult.Status.valueOf(respModel.msg);
                        } catch (Exception e) {
                            requestResult.failureStatus = WlqqTaskResult.Status.UNKNOWN_ERROR;
                        }
                        break;
                    default:
                        requestResult.code = 2;
                        requestResult.failureStatus = WlqqTaskResult.Status.UNKNOWN_ERROR;
                        break;
                }
            }
            return requestResult;
        }

        /**
         * parseResponse sets only codes 0, 1 and 2, so every result reaches one callback.
         * onMessage follows onSuccess only when a message listener is set, and it receives the msg
         * text.
         */
        protected void deliverResult(RequestResult<T> result) {
            switch (result.code) {
                case 0:
                    mListener.onSuccess(result.data);
                    if (mMsgListener != null) {
                        mMsgListener.onMessage(result.message);
                    }
                    break;
                case 1:
                    mListener.onError(result.errorCode, result.errorMsg);
                    break;
                case 2:
                    mListener.onFailure(result.failureStatus, getFailureMessage(result.failureStatus));
                    break;
            }
        }
    }
}
