package com.solnorix.uranus.developtools.hostcfg.manager;

/**
 * The host setting made locally for debug builds: the system property "debugHosts".
 */
public final class DebugHostManager {

    private DebugHostManager() {
    }

    /**
     * Returns null when no local host is set.
     */
    public static String getLocalHostProvider() {
        return System.getProperty("debugHosts");
    }
}
