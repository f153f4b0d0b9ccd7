/*
 * Serializable finance plan for a wish order. It holds loan terms, price components and fees,
 * along with the resulting down payment, monthly installment and receivable amount.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class WishOrderFinanceResult implements Serializable {

    // 金融方案类型
    public static final int FINANCIAL_TYPE_COMMON = 1;  //普通方案
    public static final int FINANCIAL_TYPE_GROUP = 2;   //集团客户方案

    public String orderNo;
    public int loanProduct;
    /**
     * Money and rate fields are boxed Double and stay null when never set, so auto-unboxing one of
     * them throws NullPointerException.
     */
    public Double loanAmount;           //总贷款额
    public Double paymentRate;          //首付比例
    public int loanPeriod;              //贷款期限
    public Double annualInterestRate;   //年息
    public Double truckCombinePrice;    //拖头车车款
    public Double preferentialAmount;   //优惠金额
    public Double servicePrice;         //牛集宝服务费
    public Double trailerServicePrice;  //挂车服务费
    public Double commission;           //贷款员佣金
    public Double ensureFee;            //担保服务费
    public Double insurancePremium;     //保险保费
    public Double purchaseTax;          //购置税
    public Double initialMoney;         //首付
    public Double initialMoneyReal;
    public Double monthlyInstallment;   //月供
    public Double receivableAmount;     //应收金额
    public String remark;
    /**
     * Timestamps are primitive long, so unset ones read as 0.
     */
    public long createTime;
    public long editTime;
}
