/*
 * Stand-in for the host app: registers the services the plug-in looks up in the framework's
 * registry ("hostService", the ConfigurationService, "RegionService") and holds what they share.
 */
package com.solnorix.standin.host;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solnorix.host.ConfigurationService;
import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

public final class StandInHost {
    private static Application sApp;

    private StandInHost() {
    }

    /** Registers the host's services anew; the application is the context the host starts screens in. */
    public static void install(Application app) {
        sApp = app;
        CommunicationServiceManager.registerService("hostService", new HostServiceStandIn());
        CommunicationServiceManager.registerService("RegionService", new RegionServiceStandIn());
        CommunicationServiceManager.registerService(ConfigurationService.class.getName(), new IService() {
            @Override
            public Object call(String methodName, Object[] args) {
                if (!"getPluginWalletEnv".equals(methodName)) {
                    throw new UnsupportedOperationException(methodName);
                }
                return ConfigurationService.PluginWalletEnv.valueOf(System.getProperty("walletEnv", "PRO"));
            }
        });
    }

    static Application app() {
        return sApp;
    }

    /** A host reply: {"status":int,"msg":String,"data":String}. */
    static String reply(HostService.Response response, String msg, String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", response.status);
        reply.addProperty("msg", msg);
        reply.addProperty("data", data);
        return reply.toString();
    }

    /** Answers later on the main looper, as the host does. */
    static void answer(final HostService.Callback callback, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onData(data);
            }
        });
    }
}
