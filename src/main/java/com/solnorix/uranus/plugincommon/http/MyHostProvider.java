package com.solnorix.uranus.plugincommon.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Domains by HostType name, parsed from a host configuration string such as
 * "KCJR=http://kcjr.example;SHOP=shop.example". Entries are split on ';' and at their first '=';
 * blanks around keys and values are dropped, and entries without a key or a domain are skipped.
 */
public class MyHostProvider {

    private final Map<String, String> mHostDomainMap = new HashMap<>();

    public MyHostProvider(String hostConfig) {
        for (String entry : hostConfig.split(";")) {
            int eq = entry.indexOf('=');
            String key = eq < 0 ? "" : entry.substring(0, eq).trim();
            String domain = eq < 0 ? "" : entry.substring(eq + 1).trim();
            if (!key.isEmpty() && !domain.isEmpty()) {
                mHostDomainMap.put(key, domain);
            }
        }
    }

    /**
     * The domain as configured, with or without a scheme; null for an unknown key.
     */
    public String getHostDomain(String key) {
        return mHostDomainMap.get(key);
    }

    public Map<String, String> getHostDomainMap() {
        return mHostDomainMap;
    }

    /**
     * Replaces the whole configuration with hosts.
     */
    public void updateHost(Map<String, String> hosts) {
        mHostDomainMap.clear();
        mHostDomainMap.putAll(hosts);
    }
}
