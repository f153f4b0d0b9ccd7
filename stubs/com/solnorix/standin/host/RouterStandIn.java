/*
 * Stand-in for the host's router (RouterService): keeps the route map a plug-in registers and
 * opens wlqq://activity/<scheme>?k=v URLs by it, the query going as String extras.
 */
package com.solnorix.standin.host;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RouterStandIn {
    private final Map<String, String> mRoutes = new ConcurrentHashMap<>();

    void register(String routeMapJson) {
        Map<String, String> routes = new Gson().fromJson(routeMapJson,
                new TypeToken<Map<String, String>>() { }.getType());
        mRoutes.putAll(routes);
    }

    /** Starts the route's activity; false when the URL names no registered route. */
    boolean open(String url) {
        Uri uri = Uri.parse(url);
        String target = uri.getLastPathSegment() == null ? null : mRoutes.get(uri.getLastPathSegment());
        if (target == null) {
            Log.w("RouterService", "no route for " + url);
            return false;
        }
        int slash = target.indexOf('/');
        Intent intent = new Intent();
        intent.setClassName(target.substring(0, slash), target.substring(slash + 1));
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StandInHost.app().startActivity(intent);
        return true;
    }
}
