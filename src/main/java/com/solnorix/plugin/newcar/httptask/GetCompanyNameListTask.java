package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.ListCompanyName;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * The companies a deposit can be paid by (the payer choice of an apply item).
 */
public class GetCompanyNameListTask extends BasePluginTask<ListCompanyName> {

    private static final String API = "/mobile/remitApply/listPayCompany";

    protected GetCompanyNameListTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, ListCompanyName.class);
    }

    /**
     * Page 1 with page size Integer.MAX_VALUE, so every company comes in one page.
     */
    public static Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", 1);
        params.put("ps", Integer.MAX_VALUE);
        return params;
    }
}
