/*
 * Serializable purchase area for an order, with province, city and county ids, a description and a
 * code.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class BuyCarAreaResult implements Serializable {
    public String orderNo;
    public int provinceId;
    public int cityId;
    public int countyId;
    public String areaDesc;
    public String code;
}
