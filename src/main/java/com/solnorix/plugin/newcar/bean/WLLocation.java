/*
 * Serializable location snapshot that keeps coordinates in three forms (plain, WGS84 and GCJ-02),
 * together with a refresh timestamp, address parts and a location type code.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class WLLocation implements Serializable {

    public double latitude;
    public double longitude;

    public double latitudeWGS84;
    public double longitudeWGS84;
    public double latitudeGCJ02;
    public double longitudeGCJ02;

    public long refreshTimestamp;

    public String province;
    public String city;
    public String district;
    public String cityCode;
    public String address;
    public String altitude; // 海拔；精度
    public int locType;
}
