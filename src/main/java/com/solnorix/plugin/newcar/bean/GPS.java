/*
 * Serializable pair of a total investigation cost and a loan period.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class GPS implements Serializable {
    /**
     * 总费用（勘察费+工本费）
     */
    public double costInvestigation;

    public int loanPeriod;
}
