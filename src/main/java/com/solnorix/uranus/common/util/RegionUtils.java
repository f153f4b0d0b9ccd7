/*
 * Finds a city Region for a free-text address, using a RegionService fetched once at class load.
 * If the service is absent, the static initializer throws and the class cannot be loaded at all.
 * Each lookup first resolves a city match from a search pattern, then fetches the full region by
 * that match's id.
 */
package com.solnorix.uranus.common.util;

import com.solnorix.host.region.Region;
import com.solnorix.host.region.RegionService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.utils.string.StringUtils;

public final class RegionUtils {

    public static RegionService sRegionService = CommunicationServiceManager.getService("RegionService",
            RegionService.class);

    static {
        if (sRegionService == null) {
            throw new NullPointerException("RegionService can't null");
        }
    }

    private RegionUtils() {
        throw new AssertionError("Don't instantiate!");
    }

    /**
     * 根据地址提取城市区域
     *
     * @param address 输入地址
     * @return 对应区域信息
     */
    public static Region extractCity(String address) {
        Region region = null;
        if (!StringUtils.isEmpty(address)) {
            String addressSearch;

            // Addresses of five or more characters are cut to their first two characters plus a
            // trailing %; shorter ones are sent unchanged with no wildcard.
            if (address.length() >= 5) {
                // 匹配到2层级
                addressSearch = address.substring(0, 2) + "%";
            } else {
                addressSearch = address;
            }

            // 匹配并获取城市
            Region searchCity = sRegionService.extractCity(addressSearch);
            // null comes back when the address is empty or no city matches.
            if (searchCity != null) {
                region = sRegionService.getRegion(searchCity.id);
            }
        }
        return region;
    }
}
