/*
 * Serializable bundle of configuration option lists: payment rates, loan periods, truck types and
 * receiving banks. Each list holds a small nested value class.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class SystemConfigResult implements Serializable {

    public static final int TRUCK_TYPE_ID_MOTOR = 2;

    public List<PaymentRateResult> paymentRateResults;
    public List<LoanPeriodResult> loanPeriodResults;
    public List<TruckTypeResult> truckTypeResults;
    public List<ReciveBankResult> reciveBankResults;

    /**
     * Each nested class wraps a single value, except TruckTypeResult, which pairs an int id with a
     * name.
     */
    public static class PaymentRateResult implements Serializable {
        public double value;
    }

    public static class LoanPeriodResult implements Serializable {
        public int value;
    }

    public static class TruckTypeResult implements Serializable {
        public int id;
        public String name;
    }

    public static class ReciveBankResult implements Serializable {
        public String name;
    }
}
