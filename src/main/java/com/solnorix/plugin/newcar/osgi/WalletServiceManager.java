/*
 * Starts a payment in a separate wallet plugin. startPayment fetches the session from the host
 * through HostServiceManager and checks the reply envelope, throwing on any problem. It then
 * builds a Bundle of session ids, payment fields, a fixed credit flag and nested extras that hold
 * optional price JSON. goToWallet then asks PluginInstaller to install the wallet package and,
 * only on success, starts the bridge activity for a result with the decoded tk. Errors before
 * installation reach the caller as exceptions; errors after it surface only as a Toast or a log
 * line.
 */
package com.solnorix.plugin.newcar.osgi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.solnorix.host.HostService;
import com.solnorix.host.client.plugin.PluginInstaller;
import com.solnorix.model.JsonParser;
import com.solnorix.uranus.plugincommon.auth.ResultSessionModel;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 对钱包服务封装
 *
 */
public enum WalletServiceManager {
    /**
     * Single enum constant, used as the shared instance.
     */
    INSTANCE;
    public static final String TAG = WalletServiceManager.class.getSimpleName();
    /**
     * Constant false, written into every payment config under supportCreditPay.
     */
    private static final boolean SUPPORT_CREDIT_PAY = false;
    private static final String START_WALLET_MAIN = "START_WALLET_MAIN";
    private static final String START_PAYMENT_HISTORY = "START_PAYMENT_HISTORY";
    private static final String START_PAYMENT = "START_PAYMENT";
    public static final String PLUGIN_BRIDGE_ACTIVITY_CLASS_NAME = "com.solnorix.plugin.wallet.PluginBridgeActivity";
    /**
     * Request code passed to startActivityForResult, so the calling Activity sees the wallet's
     * result under this code.
     */
    public static final int PLUGIN_BRIDGE_ACTIVITY_REQUEST_CODE = 10000;
    public static final int PAYMENT_REQUEST_CODE = 1001;
    private static final int USE_SCENE = 10;
    private static final String SOURCE = "200005449998";
    private static final String WALLET_PACKAGE_NAME = "com.solnorix.phantom.plugin.wallet";
    private static final String EXTRA_START_MODE = "start_mode";
    private static final String EXTRA_TK = "tk";
    public static final String EXTRA_ORIGIN_REQUEST_CODE = "origin_request_code";
    private static final String EXTRA_PARAM = "param";
    private static final String KEY_HOST_SID = "sid";
    private static final String KEY_SUPPORT_CREDIT_PAY = "supportCreditPay";
    private static final String KEY_HOST_ST = "st";
    private static final String KEY_MONEY = "money";
    private static final String KEY_PAYEE = "payee";
    private static final String KEY_VOUCHERID = "voucherId";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_EXTRAS = "extras";
    private static final String EXTRAS_KEY_PAYMENT_SCENE = "paymentScene";
    private static final String EXTRAS_KEY_PRODUCT_PRICE_JSON = "productPriceJson";
    private static final String EXTRAS_KEY_COUPON_JSON = "couponJson";
    public static final String BUSINESS_TYPE = "businessType";

    /**
     * 支付实现
     *
     * @param context      调用页面活动
     * @param voucherId    扣费的商品id
     * @param money        扣费的钱
     * @param payee        收款人
     * @param price        折线的钱
     * @param source       来源
     * @param businessType 业务类型
     * @throws Exception
     */
    public void startPayment(final Activity context, String voucherId, String money, String payee, List<Pair<Long
            , Double>> price, String source, String businessType) throws Exception {

        // get session from host.
        String sessionResp = HostServiceManager.getInstance()
                .callHostService("UserService", 1, "");

        // A malformed reply makes the JSONObject constructor throw, which propagates to the
        // caller. The host failure reply parses fine but has status -1, so the check below throws
        // with the message "RemoteException".
        JSONObject itemJsonObject = new JSONObject(sessionResp);
        int status = itemJsonObject.getInt("status");
        if (status != HostService.Response.OK.status) {
            throw new Exception(itemJsonObject.getString("msg"));
        }

        // getString throws if "data" is absent; an empty string is rejected just below.
        String session = itemJsonObject.getString("data");
        if (TextUtils.isEmpty(session)) {
            throw new Exception("data is empty");
        }
        ResultSessionModel sessionModel = JsonParser.getParser().fromJson(session, ResultSessionModel.class);
        if (sessionModel == null) {
            throw new Exception("convert to session object error");
        }

        final Bundle config = new Bundle();

        config.putLong(KEY_HOST_SID, sessionModel.getSid());
        config.putString(KEY_HOST_ST, sessionModel.getSt());

        config.putString(KEY_VOUCHERID, voucherId);
        config.putString(KEY_MONEY, money);
        config.putString(BUSINESS_TYPE, businessType);
        // An empty payee is replaced with the fixed value "1_1".
        config.putString(KEY_PAYEE, StringUtils.isEmpty(payee) ? "1_1" : payee);
        config.putString(KEY_SOURCE, source);
        config.putBoolean(KEY_SUPPORT_CREDIT_PAY, SUPPORT_CREDIT_PAY);

        Bundle payment_extras = new Bundle();
        payment_extras.putInt(EXTRAS_KEY_PAYMENT_SCENE, USE_SCENE);

        // Price extras are optional. Each pair becomes {"pid":first,"fee":second}; for example,
        // [(7, 9.5)] gives [{"pid":7,"fee":9.5}].
        if (null != price && !price.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Pair<Long, Double> pair : price) {
                JSONObject object = new JSONObject();
                object.put("pid", pair.first);
                object.put("fee", pair.second);
                array.put(object);
            }
            payment_extras.putString(EXTRAS_KEY_PRODUCT_PRICE_JSON, array.toString());
        }

        config.putBundle(KEY_EXTRAS, payment_extras);
        // The tk goes separately from the config so goToWallet can decode it; the config,
        // including its nested extras, rides as one Bundle extra.
        goToWallet(context, sessionModel.getTk(), START_PAYMENT, config);
    }


    private void goToWallet(final Activity context, final String tk, final String startMode, final Bundle params) {
        // Launching waits for the install callback, so startPayment returns before the wallet
        // activity starts.
        PluginInstaller.install(WALLET_PACKAGE_NAME, new PluginInstaller.InstallCallback() {
            @Override
            public void onSuccess() {
                // Without a tk nothing is launched and only a short Toast is shown.
                if (StringUtils.isNotEmpty(tk)) {
                    Intent intent = new Intent();
                    intent.setClassName(WALLET_PACKAGE_NAME, PLUGIN_BRIDGE_ACTIVITY_CLASS_NAME);
                    try {
                        // tk 是URL编码的，这里需要解码
                        intent.putExtra(EXTRA_TK, URLDecoder.decode(tk, "utf-8"));
                        intent.putExtra(EXTRA_START_MODE, startMode);
                        intent.putExtra(EXTRA_PARAM, params);
                        // The result returns to this Activity's onActivityResult under
                        // PLUGIN_BRIDGE_ACTIVITY_REQUEST_CODE.
                        context.startActivityForResult(intent, PLUGIN_BRIDGE_ACTIVITY_REQUEST_CODE);
                    } catch (Exception e) {
                        // Catches bad percent-encoding in tk as well as failures to start the
                        // activity, and reports them in a Toast.
                        e.printStackTrace();
                        Toast.makeText(context, "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Error: tk is empty", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String pluginName, int errorCode, String errorMessage) {
                // An install failure is only logged; the caller gets no callback and the user sees
                // no message.
                CameraHelper.error(TAG, "installWalletPlugin failure: " + errorCode + ", " +
                        errorMessage);
            }
        });
    }
}
