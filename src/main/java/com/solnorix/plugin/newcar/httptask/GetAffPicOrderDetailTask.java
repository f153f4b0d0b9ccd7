/*
 * Requests the truck-register detail from the truck-register host and has the base task hand it
 * back as an OrderImage, the same result type the loan detail request uses.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.OrderImage;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 功能：加挂信息
 */

public class GetAffPicOrderDetailTask extends BasePluginTask<OrderImage> {
    private static final String API = "/mobile/truckRegister/getRegisterDetail";

    /**
     * Protected, so only subclasses and classes in this package can create it; the caller builds
     * the whole parameter map.
     */
    protected GetAffPicOrderDetailTask(Map<String, Object> entityParams) {
        super(ApiHosts.TRUCK_REGISTER_HOST, API, entityParams, OrderImage.class);
    }
}
