package com.solnorix.plugin.newcar;

import com.solnorix.uranus.plugincommon.http.HostProvider;

/**
 * 接口服务类定义集合
 */
public class ApiHosts {
    /**
     * Each HostType is told apart only by the key string passed to it, so these strings must stay
     * exactly as written.
     */
    public static final HostProvider.HostType kcjrHostType = new HostProvider.HostType("KCJR");
    public static final HostProvider.HostType affHostType = new HostProvider.HostType("AFF");
    public static final HostProvider.HostType baseAdminHostType = new HostProvider.HostType("T_BASE_ADMIN");
    public static final HostProvider.HostType serverNewTruckHostType = new HostProvider.HostType("SERVER_NEW_TRUCK");
    public static final HostProvider.HostType shopHostType = new HostProvider.HostType("SHOP");
    public static final HostProvider.HostType statisticsHostType = new HostProvider.HostType("STATISTICS");
}
