/*
 * Fetches financial order detail from the primary host as an OrderImage, the same type the
 * truck-register detail request returns.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.OrderImage;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 功能：贷款详情信息
 */
public class GetPicOrderDetailTask extends BasePluginTask<OrderImage> {
    private static final String API = "/mobile/financial-order/detail";

    protected GetPicOrderDetailTask(Map<String, Object> entityParams) {
        // Uses the primary host, while the register-detail counterpart uses the truck-register
        // host.
        super(ApiHosts.PRIMARY_HOST, API, entityParams, OrderImage.class);
    }
}
