/*
 * Serializable order detail: order and manager contacts, down payment, sex, and registration and
 * settlement places. Each place is stored both as a numeric id and as display text.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class LoanOrderInfo implements Serializable {

    public String orderNo;
    public String customerManager;
    public String customerManagerPhone;
    public String companyName;
    public double downPayment;
    public int sex;
    public int registerProvinceId;
    public String registerProvinceStr;
    public int registerCityId;
    public String registerCityStr;
    public int settleProvinceId;
    public String settleProvinceStr;
    public int settleCityId;
    public String settleCityStr;
    public String settleAddress;
    public String remark;
}
