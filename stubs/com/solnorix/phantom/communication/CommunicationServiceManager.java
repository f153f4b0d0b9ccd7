/*
 * Stand-in for the plug-in framework's service registry (phantom communication): the host
 * registers its services by name, the plug-in looks them up.
 */
package com.solnorix.phantom.communication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommunicationServiceManager {
    private static final Map<String, Object> sServices = new ConcurrentHashMap<>();

    private CommunicationServiceManager() {
    }

    /** Called by the host; a later registration under the same name replaces the earlier one. */
    public static void registerService(String name, Object service) {
        sServices.put(name, service);
    }

    public static IService getService(String name) {
        return (IService) sServices.get(name);
    }

    public static <T> T getService(String name, Class<T> type) {
        return type.cast(sServices.get(name));
    }
}
