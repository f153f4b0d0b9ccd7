/*
 * Fetches handled reservation places from the supplier host as a PageResult of
 * ReservePlacesInfoResult, and returns true from the progress dialog hook.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetReservePlacesListTask extends BasePluginTask<PageResult<ReservePlacesInfoResult>> {
    private static final String API = "/mobile/supplierReservation/getHandledList";

    /**
     * Public, unlike the other constructors here, so code outside the package can create it
     * directly.
     */
    public GetReservePlacesListTask(Map<String, Object> entityParams) {
        super(ApiHosts.SUPPLIER_HOST, API, entityParams,
                new TypeToken<PageResult<ReservePlacesInfoResult>>() {
                }.getType());
    }

    /**
     * Returns true unconditionally; the other tasks shown leave this hook to the base class.
     */
    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
