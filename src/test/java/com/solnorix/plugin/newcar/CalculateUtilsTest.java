package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;

import com.solnorix.plugin.newcar.utils.CalculateUtils;

import org.junit.Test;

import java.math.BigDecimal;

/** The monthly instalment of a loan, worked out by hand. */
public class CalculateUtilsTest {

    @Test
    public void monthlyInstallment_ofAHandWorkedLoan_isCutNotRoundedToCents() {
        // 100000 at 12% a year over 12 months: r = 0.01, 1.01^12 = 1.12682503,
        // 100000 x 0.01 x 1.12682503 / 0.12682503 = 8884.8789, cut to 8884.87
        assertEquals(new BigDecimal("8884.87"),
                CalculateUtils.getMonthlyInstallment(new BigDecimal("100000"), new BigDecimal("0.12"), 12));
    }
}
