/*
 * Serializable holder for a rate set: an annual rate, a down-payment rate and a loan period.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class InterestRate implements Serializable{

    public double annualRate;
    public double downPaymentRate;
    public int loanPeriod;
}
