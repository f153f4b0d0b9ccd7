/*
 * Wraps calls from this plugin to services the host exposes. Nearly every request goes through
 * callHostService, which looks up the "hostService" communication service each time and invokes
 * "hostServiceMethod" with a service name, an integer method code, a string parameter and an
 * optional callback. Any lookup or call failure is turned into a fixed JSON reply with status -1.
 * The getters parse the reply into ResultMockModel, treat status 0 as success, and often parse the
 * nested data string a second time. getEnv alone talks to a different service, found by the
 * ConfigurationService class name, and the shared instance comes from the synchronized
 * getInstance.
 */
package com.solnorix.plugin.newcar.osgi;

import android.text.TextUtils;

import com.solnorix.host.ConfigurationService;
import com.solnorix.host.HostService;
import com.solnorix.model.JsonParser;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.uranus.plugincommon.auth.ResultMockModel;
import com.solnorix.uranus.plugincommon.auth.ResultSessionModel;
import com.solnorix.uranus.plugincommon.location.ResultLatLonModel;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取host服务
 */
public class HostServiceManager {
    public static final String TAG = "parking";
    //访问服务的接口参数
    private static final String EXCEPTION_CALL_SEVERVICE = "service is null";
    /**
     * Reply substituted when the host call fails. Its status of -1 is not 0, so every getter that
     * checks status falls back to its default; for example, getClientId then returns "".
     */
    private static final String RESP_REMOTE_EXCEPTION =
            "{\"status\":-1,\"msg\":\"RemoteException\",\"data\":\"\"}";

    /**
     * The map is serialized to JSON and sent as the parameter for RouterService code 1; an empty
     * serialization skips the call, and the host's reply is discarded.
     */
    public void registerRouterMap(Map<String, String> map) {
        String mParam = JsonParser.getParser().toJson(map);
        if (StringUtils.isNotEmpty(mParam)) {
            callHostService("RouterService", 1, mParam);
        }
    }

    private static HostServiceManager sINSTANCE;

    /**
     * The lock is taken on every call, not only the first, so concurrent first callers still share
     * one lazily created instance.
     */
    public static HostServiceManager getInstance() {
        synchronized (HostServiceManager.class) {
            if (sINSTANCE == null) {
                sINSTANCE = new HostServiceManager();
            }
            return sINSTANCE;
        }
    }

    /**
     * 获取verificationToken 用于支付接口接入
     *
     * @return verificationToken
     */
    public String getAuthData() {
        CameraHelper.debug(TAG, "===============goNewsCount===============");
        // Synchronous call with an empty parameter; the reply is a JSON envelope whose data string
        // is the token itself.
        String mStrResp = callHostService("UserService", 10, "");
        ResultMockModel mRet = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
        String verificationToken = "";
        // A null model (unparsable reply) and a non-zero status both leave the empty default, so
        // callers cannot tell failure from an empty token.
        if (mRet != null && mRet.getStatus() == 0) {
            verificationToken = mRet.getData();
        }
        return verificationToken;
    }

    /**
     * 获取clientId
     *
     * @return clientId
     */
    public String getClientId() {
        CameraHelper.debug(TAG, "===============goNewsCount===============");
        // Same envelope handling as getAuthData, but with UserService code 13.
        String mStrResp = callHostService("UserService", 13, "");
        ResultMockModel mRet = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
        String clientId = "";
        if (mRet != null && mRet.getStatus() == 0) {
            clientId = mRet.getData();
        }
        return clientId;
    }

    /**
     * 获取新消息数目
     *
     * @return 新消息数目
     */
    public int getNewsCount() {
        String mStrResp = "";
        CameraHelper.debug(TAG, "===============goNewsCount===============");
        // The initial "" assigned above is always overwritten here, because callHostService never
        // returns without a string.
        mStrResp = callHostService("UserService", 4, "");
        int value = 0;
        ResultMockModel ret = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
        if (ret != null && ret.getStatus() == 0) {
            try {
                // The data field is itself JSON holding a "count" integer; for example, data
                // {"count":3} returns 3. If the key is missing or the data is malformed, a
                // JSONException is thrown and caught, and the result stays 0.
                JSONObject counts = new JSONObject(ret.getData());
                value = counts.getInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 获取运行环境
     *
     * @return 环境变量
     */
    public ConfigurationService.PluginWalletEnv getEnv() {
        // Stays null if the lookup fails, the call throws, or the cast fails; callers must handle
        // null.
        ConfigurationService.PluginWalletEnv pluginWalletEnv = null;
        try {
            // The call is made by method name with no arguments. A result of another type makes
            // the cast throw ClassCastException, which the catch below absorbs.
            IService iService = CommunicationServiceManager
                    .getService(ConfigurationService.class.getName());
            if (iService == null) {
                throw new Exception(EXCEPTION_CALL_SEVERVICE);
            }
            pluginWalletEnv = (ConfigurationService.PluginWalletEnv) iService
                    .call("getPluginWalletEnv",
                            new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pluginWalletEnv;
    }

    /**
     * 地址选择
     *
     * @param type     区分请求来源
     * @param callback 回调函数
     */
    public void goAddressSelectActivity(int type, HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============goAddressSelectActivity===============");
        // The type is sent in decimal form as the parameter. The callback travels in the fourth
        // argument slot so the host can answer later, and the synchronous reply is ignored.
        callHostService("NavigationService", 10,
                String.valueOf(type), callback);
    }

    /**
     * 调用新的地址选择器
     *
     * @param type     区分请求来源
     * @param callback 回调函数
     */
    public void startNewAddressSelectActivity(int type, HostService.Callback callback) {
        callHostService("NavigationService", 18,
                String.valueOf(type), callback);
    }

    public void callRouterService(String url, HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============callRouterService===============");
        // Unlike goRouter, an empty url is forwarded to the host rather than skipped.
        callHostService("RouterService", 0, url, callback);
    }

    public String getOnlineConfig(String key, String defaultValue) {
        CameraHelper.debug(TAG, "===============getOnlineConfig===============");
        // The request carries both the key and the fallback, so any use of the default is left to
        // the host side.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("key", key);
            paramJson.put("default", defaultValue);
            String mStrResp = callHostService("UmengOnlineConfigService",
                    0, paramJson.toString());
            ResultMockModel mRet = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
            if (mRet != null && mRet.getStatus() == 0) {
                // Only a status-0 reply yields a value. On failure this method returns null, not
                // defaultValue.
                return mRet.getData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 显示未认证框
     */
    public void showVerifiyDialog() {
        CameraHelper.debug(TAG, "===============showVerifiyDialog===============");
        callHostService("NavigationService", 5, "");
    }

    /**
     * 进入H5
     *
     * @param url URL路径
     */
    public void goWebActivity(String url) {
        CameraHelper.debug(TAG, "===============goWebActivity===============");
        callHostService("WebActivityService", 0, url);
    }

    /**
     * 进入客服中心
     */
    public void goCustomerServiceActivity() {
        CameraHelper.debug(TAG, "===============goCustomerServiceActivity===============");
        callHostService("NavigationService", 2, "");
    }

    /**
     * 执行RouterService 任务
     *
     * @param param 参数连接
     */
    public void goRouter(String param) {
        // A null or empty parameter skips the host call entirely.
        if (!TextUtils.isEmpty(param)) {
            callHostService("RouterService", 0, param);
        }
    }

    /**
     * 打开扫描
     */
    public void goScanActivity() {
        CameraHelper.debug(TAG, "===============goScanActivity===============");
        callHostService("NavigationService", 0, "");
    }

    /**
     * 打开二维码
     */
    public void goUserQrIdActivity() {
        CameraHelper.debug(TAG, "===============goNewsActivity===============");
        callHostService("NavigationService", 3, "");
    }

    /**
     * 显示对话框
     *
     * @param msg 对话框内容
     */
    public void showDialog(String msg) {
        CameraHelper.debug(TAG, "===============showDialog===============");
        // The message text is passed unchanged as the host parameter.
        callHostService("NavigationService", 6, msg);
    }

    /**
     * 显示对话框（仅一个按钮）
     *
     * @param msg 对话框内容
     */
    public void showSingleBtnDialogActivity(String msg, HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============showSingleBtnDialogActivity===============");
        callHostService("NavigationService", 20, msg, callback);
    }

    /**
     * 隐藏对话框
     *
     * @param msg 参数
     */
    public void hiddenDialogActivity(String msg, HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============hiddenDialogActivity===============");
        callHostService("NavigationService", 23, msg, callback);
    }

    /**
     * 隐藏对话框
     */
    public void hideDialog() {
        CameraHelper.debug(TAG, "===============hideDialog===============");
        callHostService("NavigationService", 7, "");
    }

    /**
     * 显示单按钮的对话框
     */
    public void showSingleDialog(String param, HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============showSingleDialog===============");
        callHostService("NavigationService", 8, param, callback);
    }

    /**
     * 显示双按钮的对话框
     */
    public void showTwoDialog(String param, HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============showTwoDialog===============");
        callHostService("NavigationService", 9, param, callback);
    }

    /**
     * @brief: 用户是否已认证
     */
    public boolean isUserAutherized() {
        CameraHelper.debug(TAG, "===============isUserAutherized===============");
        String mStrResp =
                callHostService("UserService", 9, "");
        ResultMockModel ret = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
        // Only a failed parse gives false here; the envelope's status is not checked before the
        // data is read.
        if (ret == null) {
            return false;
        }
        CameraHelper.debug(TAG, "===============isUserAutherized===============return:" + ret.getData());
        boolean value = false;
        try {
            // The data must be a JSON object with a boolean "status". For the failure reply, data
            // is "", so the JSONObject constructor throws, the exception is caught, and the result
            // is false.
            JSONObject counts = new JSONObject(ret.getData());
            value = counts.getBoolean("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取符合条件的红包列表
     *
     * @param param    参数
     * @param callback 回调函数
     */
    public void getMatchCouponsAsync(String param, HostService.Callback callback) {
        // The result is delivered only through the callback; the synchronous reply is discarded.
        callHostService("CouponService", 1, param, callback);
    }

    /**
     * @brief: 获取用户session
     */
    public ResultSessionModel getSession() {
        CameraHelper.debug(TAG, "===============getSession===============");
        String mStrResp =
                callHostService("UserService", 1, "");
        // As in isUserAutherized, the outer status is not checked; any non-null envelope goes on
        // to have its data field parsed as a session.
        ResultMockModel mRet = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
        CameraHelper.debug(TAG, "===============getSession===============");
        if (mRet == null) {
            return null;
        }
        ResultSessionModel session =
                JsonParser.getParser().fromJson(mRet.getData(), ResultSessionModel.class);
        return session;
    }

    /**
     * @brief: 用户是否登录
     */
    public boolean hasSession() {
        ResultSessionModel session = getSession();
        // A user counts as logged in only when a session parsed, its sid is positive and its st is
        // non-empty; a null session gives false.
        if (session != null && session.getSid() > 0 && !TextUtils.isEmpty(session.getSt())) {
            return true;
        }
        return false;
    }

    /**
     * 描述: 请求定位
     *
     * @param callback 回调函数
     */
    public void requestLocationCallBack(HostService.Callback callback) {
        CameraHelper.debug(TAG, "===============requestLocationCallBack===============");
        // Uses the overload without a parameter, which sends "" in the parameter slot along with
        // the callback.
        callHostService("LocationService", 1, callback);
        CameraHelper.debug(TAG, "===============requestLocationCallBack===============");
    }

    public ResultLatLonModel getLatLon() {
        CameraHelper.debug(TAG, "===============getLatLon===============");
        // Synchronous location query; the data field of the envelope holds the coordinates as
        // JSON.
        String mStrResp = callHostService("LocationService", 0, "");
        CameraHelper.debug(TAG, "===============getLatLon===============" + "result:" + mStrResp);
        ResultMockModel mRet = JsonParser.getParser().fromJson(mStrResp, ResultMockModel.class);
        ResultLatLonModel ret =
                JsonParser.getParser().fromJson(mRet.getData(), ResultLatLonModel.class);
        return ret;
    }

    /**
     * Same as the four-argument form, with an empty string as the parameter.
     */
    private String callHostService(String name, int method, HostService.Callback callback) {
        String mStrResp;
        try {
            // The service is looked up again on every call and nothing is cached, so a host
            // service registered later is still found.
            IService iService = CommunicationServiceManager.getService("hostService");
            if (iService == null) {
                throw new Exception(EXCEPTION_CALL_SEVERVICE);
            }
            // Arguments are positional: service name, method code (boxed to Integer), parameter,
            // and callback. A non-String result throws ClassCastException, which is caught and
            // turned into the failure reply.
            mStrResp = (String) iService.call("hostServiceMethod",
                    new Object[]{name, method, "", callback});
        } catch (Exception e) {
            e.printStackTrace();
            mStrResp = RESP_REMOTE_EXCEPTION;
        }

        return mStrResp;
    }

    /**
     * Public so other classes can make raw requests, as WalletServiceManager does for the session.
     * The callback slot is null, so only the synchronous reply is available.
     */
    public String callHostService(String name, int method, String param) {
        String mStrResp;

        try {
            IService iService = CommunicationServiceManager.getService("hostService");

            if (iService == null) {
                throw new Exception(EXCEPTION_CALL_SEVERVICE);
            }
            mStrResp = (String) iService.call("hostServiceMethod",
                    new Object[]{name, method, param, null});
        } catch (Exception e) {
            e.printStackTrace();
            mStrResp = RESP_REMOTE_EXCEPTION;
        }

        return mStrResp;
    }

    private String callHostService(String name, int method, String param, HostService.Callback callback) {
        String mStrResp;
        try {
            IService iService = CommunicationServiceManager.getService("hostService");
            if (iService == null) {
                throw new Exception("service is null");
            }
            mStrResp = (String) iService.call("hostServiceMethod",
                    new Object[]{name, method, param, callback});
        } catch (Exception e) {
            e.printStackTrace();
            // The same JSON as RESP_REMOTE_EXCEPTION, written inline, so the outcome matches the
            // other overloads.
            mStrResp = "{\"status\":-1,\"msg\":\"RemoteException\",\"data\":\"\"}";
        }
        return mStrResp;
    }

}
