/*
 * Starts payments for new trucks. The caller picks one of three pay paths and a host type, and
 * each reply decodes into a NewTruckTradeInfo.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.bean.NewTruckTradeInfo;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.HostProvider;

import java.util.Map;

public class NewTruckPayTask extends BasePluginTask<NewTruckTradeInfo> {

    /**
     * 获取诚意金接口api
     */
    public static final String API_EARNEST_MONEY = "/mobile/pay/earnestMoney";

    /**
     * 支付首付款接口api
     */
    public static final String API_INITIAL_MONEY = "/mobile/pay/initialMoney";

    /**
     * 获取补交合同首付接口api
     */
    public static final String API_DOWN_PAYMENT_MONEY = "/mobile/pay/contractPayment";


    /**
     * Unlike the other tasks here, the host is not fixed to an ApiHosts constant. The caller
     * passes it in together with the path.
     */
    protected NewTruckPayTask(String api,HostProvider.HostType hostType, Map<String, Object> params) {
        super(hostType, api, params, NewTruckTradeInfo.class);
    }
}
