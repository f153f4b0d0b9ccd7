package com.solnorix.utils;

import com.solnorix.host.ConfigurationService;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;

/**
 * The environment the host runs the plug-in in. Like NewCarApplication, a host that reports no
 * environment counts as production.
 */
public final class AppEnvironment {

    public enum Environment {
        TEST, PRODUCTION
    }

    private AppEnvironment() {
    }

    public static Environment getEnvironment() {
        ConfigurationService.PluginWalletEnv env = HostServiceManager.getInstance().getEnv();
        return env == null || env == ConfigurationService.PluginWalletEnv.PRO ? Environment.PRODUCTION : Environment.TEST;
    }
}
