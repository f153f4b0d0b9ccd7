/*
 * Stand-in for the host's region service contract.
 */
package com.solnorix.host.region;

public interface RegionService {

    /** The region whose name the pattern matches; a trailing '%' is a wildcard. */
    Region extractCity(String address);

    Region getRegion(long id);
}
