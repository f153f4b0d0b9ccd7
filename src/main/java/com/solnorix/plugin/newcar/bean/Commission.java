/*
 * Serializable pair of a commission rate and a down-payment rate.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class Commission implements Serializable {
    //佣金
    public double commissionRate;
    //首付比例
    public double downPaymentRate;
}
