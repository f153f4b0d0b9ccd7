package com.solnorix.uranus.plugincommon.location;

/**
 * The current position from LocationService method 0.
 */
public class ResultLatLonModel {
    public double latitude;
    public double longitude;
}
