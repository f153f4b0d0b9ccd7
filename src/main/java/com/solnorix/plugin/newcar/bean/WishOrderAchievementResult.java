/*
 * Serializable achievement summary: a finished earnest count and a loan amount.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class WishOrderAchievementResult implements Serializable {

    public int finishEarnestCount;
    public double loanAmount;
}
