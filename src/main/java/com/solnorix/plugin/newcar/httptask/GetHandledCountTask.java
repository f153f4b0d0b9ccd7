/*
 * Requests the handled-reservation count from the supplier host as a ReservationCountResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.ReservationCountResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

public class GetHandledCountTask extends BasePluginTask<ReservationCountResult> {
    private static final String API = "/mobile/supplierReservation/getHandledCount";
    protected GetHandledCountTask() {
        // Passes null for the parameter map; the request takes no arguments.
        super(ApiHosts.SUPPLIER_HOST, API, null, ReservationCountResult.class);
    }
}
