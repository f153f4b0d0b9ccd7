/*
 * Fetches loan orders from the approve list on the primary host as a PageResult of
 * LoanOrderResult. Paging and filter keys come from the caller's map.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 功能：获取新购车业务贷款订单列表
 */
public class GetLoanOrderListTask extends BasePluginTask<PageResult<LoanOrderResult>> {

    private static final String API = "/mobile/loan-order/list-approve";

    protected GetLoanOrderListTask(Map<String, Object> entityParams) {
        // The TypeToken keeps PageResult<LoanOrderResult> whole; erasure would otherwise leave
        // only PageResult.
        super(ApiHosts.PRIMARY_HOST, API, entityParams,
                new TypeToken<PageResult<LoanOrderResult>>() {
                }.getType());
    }

}
