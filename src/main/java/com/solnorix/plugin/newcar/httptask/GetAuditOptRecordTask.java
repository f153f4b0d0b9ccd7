/*
 * Fetches the audit operation record for one order from the primary host; the static getParams
 * builds the parameter map that the constructor expects.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

public class GetAuditOptRecordTask extends BasePluginTask<AuditOptRecordResult> {
    private static final String API = "/mobile/loan-order/get-audit-opt-record";

    protected GetAuditOptRecordTask(Map<String, Object> entityParams) {
        super(ApiHosts.PRIMARY_HOST, API, entityParams, AuditOptRecordResult.class);
    }

    /**
     * The order number is stored under the key "wishOrderNo", not "orderNo". A null argument is
     * stored as a null value, which HashMap allows.
     */
    public static Map<String, Object> getParams(String orderNo) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("wishOrderNo", orderNo);
        return entityParams;
    }
}
