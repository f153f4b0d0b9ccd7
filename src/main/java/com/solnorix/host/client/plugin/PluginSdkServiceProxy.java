/*
 * Package-private contract reporting an installed plugin's version name and code by plugin id.
 */
package com.solnorix.host.client.plugin;

import android.support.annotation.Keep;

@Keep
/*package*/ interface PluginSdkServiceProxy {

    @Keep
    String getInstalledPluginVersionName(String pluginId);

    @Keep
    int getInstalledPluginVersionCode(String pluginId);

}
