/*
 * Stand-in for the plug-in framework's application base (phantom proxy), which the host side
 * provides. The host is up before any plug-in code runs: its constructor installs the stand-in host.
 */
package com.solnorix.phantom.library.proxy;

import android.app.Application;

import com.solnorix.standin.host.StandInHost;

public class PluginInterceptApplication extends Application {

    public PluginInterceptApplication() {
        StandInHost.install(this);
    }
}
