/*
 * Serializable pair of a guarantee-fee rate and a down-payment rate.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class EnsureFee implements Serializable{
    //担保费
    public double ensureRate;
    //首付比例
    public double downPaymentRate;
}
