package com.solnorix.uranus.plugincommon.location;

/**
 * The host address picker's answer: the picked region, its province id (pid) and city id (cid),
 * and the label to show.
 */
public class SelectAddressParams {
    public Region region;
    public long pid;
    public long cid;
    public String fromCityString;

    public static class Region {
        public long id;
        public String name;
    }
}
