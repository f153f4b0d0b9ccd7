/*
 * Looks up the service registered as "hostService" and calls its "hostServiceMethod", passing the
 * server name, option, data and callback as an array in that order.
 */
package com.solnorix.host.client.utils;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

public final class HostServiceInvoker {

    public static Object callHostService(String serverName, int option, String data, HostService.Callback callback) throws Exception {
        IService hostService = CommunicationServiceManager.getService("hostService");
        // A missing service is thrown as a checked Exception, which PluginInstaller.install
        // catches and turns into false.
        if (hostService == null) {
            throw new Exception("service is null");
        }
        return hostService.call("hostServiceMethod", new Object[]{
                serverName, option, data, callback
        });
    }

}
