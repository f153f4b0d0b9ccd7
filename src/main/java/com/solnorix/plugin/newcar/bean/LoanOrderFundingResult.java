/*
 * Serializable pair of a funding code and its display name.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class LoanOrderFundingResult implements Serializable{
    public int fundingCode;
    public String fundingName;
}
