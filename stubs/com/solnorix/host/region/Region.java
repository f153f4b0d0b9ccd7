/*
 * Stand-in for the host's region record (province, city or district).
 */
package com.solnorix.host.region;

public class Region {
    public long id;
    public long parent;
}
