/*
 * Stand-in for the plug-in framework's utilities (phantom communication). Here the host and the
 * plug-in share one application, so the host context is the application context.
 */
package com.solnorix.phantom.communication;

import android.content.Context;

public final class PhantomUtils {

    private PhantomUtils() {
    }

    public static Context getHostContext(Context pluginContext) {
        return pluginContext.getApplicationContext();
    }
}
