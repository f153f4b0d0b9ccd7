/*
 * Holds the HostProvider host types: six base HostType constants, each built from a fixed key, and
 * a set of alias names that each point at one of those six, so several aliases resolve to the same
 * host.
 */
package com.solnorix.plugin.newcar;

import com.solnorix.uranus.plugincommon.http.HostProvider;

/**
 * 接口服务类定义集合
 */
public class ApiHosts {
    /**
     * Each alias below reuses one of these instances instead of creating a new one, so an alias
     * and its base are the same object and compare equal by reference.
     */
    public static final HostProvider.HostType kcjrHostType = new HostProvider.HostType("KCJR");
    public static final HostProvider.HostType affHostType = new HostProvider.HostType("AFF");
    public static final HostProvider.HostType baseAdminHostType = new HostProvider.HostType("T_BASE_ADMIN");
    public static final HostProvider.HostType serverNewTruckHostType = new HostProvider.HostType("SERVER_NEW_TRUCK");
    public static final HostProvider.HostType shopHostType = new HostProvider.HostType("SHOP");
    public static final HostProvider.HostType statisticsHostType = new HostProvider.HostType("STATISTICS");
    /** The names the tasks use, by the paths behind them. */
    public static final HostProvider.HostType MAIN_HOST = serverNewTruckHostType, MAIN_BIZ_HOST = MAIN_HOST,
            SECONDARY_HOST = MAIN_HOST, PAY_HOST = MAIN_HOST, NEW_CAR_HOST = MAIN_HOST, PRIMARY_HOST = kcjrHostType,
            LOAN_HOST = kcjrHostType, LOAN_BIZ_HOST = kcjrHostType, HOST = kcjrHostType, TRUCK_REGISTER_HOST = affHostType,
            REGISTER_HOST = affHostType, SALE_BIZ_HOST = affHostType, SUPPLIER_HOST = shopHostType,
            STATS_BIZ_HOST = statisticsHostType, EMPLOYEE_HOST = baseAdminHostType;
}
