/*
 * Computes a fixed monthly car-loan payment with the annuity formula. The rate and the result are
 * BigDecimal, while the compounding power is worked out as a double. The private constructor
 * throws, so the class only offers its static method.
 */
package com.solnorix.plugin.newcar.utils;

import java.math.BigDecimal;

/**
 * @desc 车贷计算工具类
 */
public final class CalculateUtils {

    private CalculateUtils() {
        throw new AssertionError("don't instantiate");
    }

    /**
     * 计算车贷月供
     *
     * @param principal          贷款金额
     * @param annualInterestRate 年利率
     * @param loanPeriod         还款期数
     * @return 每月还款额
     */
    public static BigDecimal getMonthlyInstallment(BigDecimal principal, BigDecimal annualInterestRate, Integer loanPeriod) {
        BigDecimal monthlyInstallment = null;
        // If any argument is null, the method skips the calculation and returns null.
        if (principal != null && annualInterestRate != null && loanPeriod != null) {
            // 每月月利率＝年利率 / 12
            BigDecimal monthlyInterestRate = annualInterestRate.divide(new BigDecimal(12), 9, BigDecimal.ROUND_DOWN);
            // 每月还款 = [贷款金额×月利率×（1＋月利率）＾还款月数] ÷ [（1＋月利率）＾还款月数－1]
            double heightPower = monthlyInterestRate.add(BigDecimal.ONE).doubleValue();
            BigDecimal powerValue = new BigDecimal(Math.pow(heightPower, loanPeriod));
            BigDecimal numerator = principal.multiply(monthlyInterestRate.multiply(powerValue));
            BigDecimal denominator = powerValue.subtract(BigDecimal.ONE);
            // The result is truncated to cents. Example: principal 120000, annualInterestRate 0.06
            // and 12 periods give a monthly rate of 0.005 and a power of about 1.0616778, so the
            // payment is about 637.0067 / 0.0616778 = 10327.97. A zero rate makes the denominator
            // zero, and divide then throws ArithmeticException.
            monthlyInstallment = numerator.divide(denominator, 2, BigDecimal.ROUND_DOWN);
        }
        return monthlyInstallment;
    }

}
