/*
 * Submits a signing-appointment form to the supplier host. getParams assembles the map from an
 * optional earlier reservation, the chosen dealer and the form values, and the reply carries no
 * data.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交面签预约表单
 * 
 * */
public class SubmitReservePlacesTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/supplierReservation/supplierReservationSubmit";

    /**
     * dealer must not be null, while reservePlacesInfoResult may be null.
     */
    public static Map<String, Object> getParams(ReservePlacesInfoResult reservePlacesInfoResult,
                                                Dealer dealer, String quantity, String payAmount, String imgUrl, String memo) {
        Map<String, Object> params = new HashMap<>();
        // The earlier reservation's id is sent only when the reservation exists and its status is
        // 40. Status 40 with id 7 adds id=7, while status 10 or a null result adds no id key.
        if (null != reservePlacesInfoResult && 40 == reservePlacesInfoResult.status) {
            params.put("id", reservePlacesInfoResult.id);
        }
        params.put("supplierId", dealer.id);
        params.put("supplierName", dealer.name);
        params.put("quantity", quantity);
        params.put("payAmount", payAmount);
        // imgUrl is sent under the key paymentUrl and memo under remark, so the keys differ from
        // the argument names.
        params.put("paymentUrl", imgUrl);
        params.put("remark", memo);

        return params;
    }

    protected SubmitReservePlacesTask(Map<String, Object> params) {
        super(ApiHosts.SUPPLIER_HOST, API, params, Void.class);
    }

}
