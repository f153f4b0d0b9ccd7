/*
 * Stand-in for the host's "hostService": answers hostServiceMethod(serverName, option, data,
 * callback) for the serverNames the plug-in reaches; any other gets a reply that is not OK.
 */
package com.solnorix.standin.host;

import com.google.gson.JsonObject;
import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.IService;
import com.solnorix.standin.Seed;
import com.solnorix.standin.backend.StandInBackend;

class HostServiceStandIn implements IService {
    private static final String WALLET_PLUGIN = "com.solnorix.phantom.plugin.wallet";
    private final RouterStandIn mRouter = new RouterStandIn();

    @Override
    public Object call(String methodName, Object[] args) {
        if (!"hostServiceMethod".equals(methodName)) {
            throw new UnsupportedOperationException(methodName);
        }
        String serverName = (String) args[0];
        int option = (Integer) args[1];
        String data = (String) args[2];
        HostService.Callback callback = (HostService.Callback) args[3];
        switch (serverName + " " + option) {
            case "WlqqApiService 0":
            case "WlqqApiService 1":
                return StandInBackend.handle(option, data, callback);
            case "UserService 1":
                return ok(Seed.get().getAsJsonObject("session").toString());
            case "RouterService 1":
                mRouter.register(data);
                return ok("");
            case "RouterService 0":
                return mRouter.open(data) ? ok("")
                        : StandInHost.reply(HostService.Response.FAIL, "no route", "");
            case "NavigationService 10":
                StandInHost.answer(callback, selectedAddress());
                return ok("");
            case "LocationService 1":
                JsonObject located = new JsonObject();
                located.add("data", currentLocation());
                StandInHost.answer(callback, located.toString());
                return ok("");
            case "PluginManagerService 0":
                return installPlugin(data, callback);
            default:
                return StandInHost.reply(HostService.Response.FAIL, "no service " + serverName + " " + option, "");
        }
    }

    private static String ok(String data) {
        return StandInHost.reply(HostService.Response.OK, "", data);
    }

    /** The address picker's answer: the seed location's city and its province. */
    private static String selectedAddress() {
        JsonObject city = RegionServiceStandIn.find(Seed.get().getAsJsonObject("location").get("city").getAsString());
        JsonObject province = RegionServiceStandIn.byId(city.get("parent").getAsLong());
        JsonObject params = new JsonObject();
        params.add("region", city);
        params.add("pid", province.get("id"));
        params.add("cid", city.get("id"));
        params.addProperty("fromCityString", province.get("name").getAsString() + city.get("name").getAsString());
        return params.toString();
    }

    /** The seed's location as the host's address component. */
    private static JsonObject currentLocation() {
        JsonObject location = Seed.get().getAsJsonObject("location");
        JsonObject address = new JsonObject();
        address.add("formattedAddress", location.get("address"));
        address.add("latitude", location.get("latitude"));
        address.add("longitude", location.get("longitude"));
        return address;
    }

    /** The host holds only the wallet plug-in: it is accepted, then installed on the callback. */
    private static String installPlugin(String pluginId, HostService.Callback callback) {
        if (WALLET_PLUGIN.equals(pluginId)) {
            StandInHost.answer(callback, ok(""));
        } else {
            StandInHost.answer(callback, StandInHost.reply(HostService.Response.ERROR,
                    "{\"errorMsg\":\"no plugin " + pluginId + "\"}", ""));
        }
        return ok("");
    }
}
