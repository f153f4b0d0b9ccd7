/*
 * Serializable bundle of six rate and fee lists, one per item kind, making up a loan calculation
 * result.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class LoanResult implements Serializable {

    public List<Commission> commissions;
    public List<EnsureFee> ensureFees;
    public List<GPS> gPSs;
    public List<Insurance> insurances;
    public List<InterestRate> interestRates;
    public List<Investigation> investigations;
}
