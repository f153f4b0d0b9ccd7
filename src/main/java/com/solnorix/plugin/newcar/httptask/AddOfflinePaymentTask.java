/*
 * Sends an offline payment record to /mobile/tradeRecord/addOfflinePayment, with the path passed
 * through HttpHelper.getSidApi and a Void response type. getOfflinePaymentParams builds its map
 * with the order, payer, amount, time and a file entry.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class AddOfflinePaymentTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/tradeRecord/addOfflinePayment";

    protected AddOfflinePaymentTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, HttpHelper.getSidApi(API), params, Void.class, false);
    }

    public static Map<String, Object> getOfflinePaymentParams(String orderNo, String payerName,
                                                              String tradeAmount, String tradeTime, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("payerName", payerName);
        // Amount and time are put in exactly as given, as strings; nothing here formats or checks
        // them.
        params.put("tradeAmount", tradeAmount);
        params.put("tradeTime", tradeTime);
        params.put("file", "file://" + path);
        return params;
    }
}
