/*
 * Serializable holder for an investigation cost paired with a loan period.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class Investigation implements Serializable{

    public double costInvestigation;
    public int loanPeriod;
}
