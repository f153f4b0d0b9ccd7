/*
 * Serializable description of the truck a customer wants: type, brand and model, trailer brand,
 * horsepower range, drive mode, and truck and trailer prices.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class WishTruckResult implements Serializable {

    public int truckType;
    public String truckTypeDesc;
    public String brand;
    public String modelDesc;
    public String trailerBrand;
    public String isHaveCarStr;
    public int horsepowerMin;
    public int horsepowerMax;
    public String driveMode;
    public double truckTotalPrice;
    public double trailerPrice;
}
