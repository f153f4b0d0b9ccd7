/*
 * Stand-in for the host's region service: answers from the seed's "regions".
 */
package com.solnorix.standin.host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnorix.host.region.Region;
import com.solnorix.host.region.RegionService;
import com.solnorix.standin.Seed;

class RegionServiceStandIn implements RegionService {

    @Override
    public Region extractCity(String address) {
        return toRegion(find(address));
    }

    @Override
    public Region getRegion(long id) {
        return toRegion(byId(id));
    }

    /** The region whose name starts with the pattern (a trailing '%' is dropped); a city or district before a province. */
    static JsonObject find(String pattern) {
        String prefix = pattern.endsWith("%") ? pattern.substring(0, pattern.length() - 1) : pattern;
        JsonObject found = null;
        for (JsonElement e : Seed.get().getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (region.get("name").getAsString().startsWith(prefix)) {
                if (region.get("parent").getAsLong() != 0) {
                    return region;
                }
                if (found == null) {
                    found = region;
                }
            }
        }
        return found;
    }

    static JsonObject byId(long id) {
        for (JsonElement e : Seed.get().getAsJsonArray("regions")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Region toRegion(JsonObject region) {
        return region == null ? null : new Gson().fromJson(region, Region.class);
    }
}
