/*
 * Money helpers: conversion between integer cents and yuan strings, plus discount and two-decimal
 * formatting. The cent-to-yuan path uses BigDecimal, so no binary floating-point error enters it.
 */
package com.solnorix.uranus.common.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 金额格式工具
 */
public final class MoneyUtil {

    /**
     * #0.00 always prints at least one integer digit and exactly two decimals, e.g. 0.5 becomes
     * "0.50".
     */
    public static final DecimalFormat DF_MONEY = new DecimalFormat("#0.00");
    private static final int CENT_PER_YUAN = 100;

    private MoneyUtil() {
        throw new AssertionError("Don't instance!");
    }

    /**
     * 将长整型金额，以元为单位，保留两位小数。不显示单位
     *
     * @param money 金额数
     * @return 格式化后的金额
     */
    public static String formatMoneyWithoutUnit(long money) {
        // Whole cents divided by 100 at scale 2 are exact, so ROUND_UP never changes the value:
        // 12345 gives "123.45" and -5 gives "-0.05".
        BigDecimal moneyYuan = new BigDecimal(money).divide(new BigDecimal(CENT_PER_YUAN), 2, BigDecimal.ROUND_UP);
        return moneyYuan.toString();
    }

    /**
     * 将金额字符串（元为单位）转为 分
     *
     * @param moneyYuan 金额数（单位元）
     * @return 转化后的分
     */
    public static long parseMoneyToCent(String moneyYuan) {
        long moneyFen = 0;
        if (!TextUtils.isEmpty(moneyYuan)) {
            try {
                BigDecimal bd = new BigDecimal(moneyYuan);
                // longValue drops fractions of a cent toward zero, e.g. "1.239" gives 123; empty
                // or unparsable input gives 0.
                moneyFen = bd.multiply(new BigDecimal(CENT_PER_YUAN)).longValue();
            } catch (NumberFormatException e) {
                moneyFen = 0;
            }
        }
        return moneyFen;
    }

    /**
     * 格式化为折扣显示
     *
     * @param discount 折扣小数
     * @return 折扣格式化字符串
     */
    public static String formatDecimalToDiscount(double discount) {
        // Example: 0.85 becomes 85 and shows "85"; 0.8 becomes 80 and shows "8"; 0.05 becomes 5
        // and is padded to "05".
        BigDecimal discountTmp = BigDecimal.valueOf(discount).multiply(new BigDecimal(100));
        long discountLong = discountTmp.longValue();
        // 抹去最后一位
        if (discountLong % 10 == 0) {
            return String.format(Locale.ENGLISH, "%d", discountLong / 10);
        } else {
            // 补一位0
            return String.format(Locale.ENGLISH, "%02d", discountLong);
        }
    }

    public static String formatDoubleToString(double value) {
        // Rounds with DecimalFormat's default HALF_EVEN mode.
        return DF_MONEY.format(value);
    }
}
