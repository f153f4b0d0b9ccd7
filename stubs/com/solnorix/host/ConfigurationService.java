/*
 * Stand-in for the host's configuration service contract: the environments the host runs the
 * wallet plug-in in.
 */
package com.solnorix.host;

public interface ConfigurationService {

    enum PluginWalletEnv {
        DEV, TEST, PRO
    }
}
