/*
 * Serializable wish order record that carries customer, buyer, agent and counselor details, truck
 * and finance sub-records, payment trade lists and follow-up metadata. It also declares constant
 * sets for affiliate type, order type, buyer arrival and loan type. Two helpers derive flags from
 * fields: hasPayRecords reads tradeAmount, and isRemitFlow compares remitTaskType with AssignType
 * codes. SaleInfoResult reads BUYER_ARRIVED from this class.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 意向单信息
 */
public class WishOrderResult implements Serializable {

    public static final int AFFILIATE_TYPE_IN = 10;
    public static final int AFFILIATE_TYPE_OUT = 20;
    public static final int AFFILIATE_TYPE_PERSONAL = 30;

    // 意向单类型
    public static final int ORDER_TYPE_OWN = 1;     //自有意向单
    public static final int ORDER_TYPE_DEALER = 2;  //经销商意向单

    /**
     * SaleInfoResult.isBuyerArrived also uses this value, and any other code counts as not
     * arrived.
     */
    public static final int BUYER_ARRIVED = 1;    // 已到店

    public static final int LOAN_TYPE_TOTAL = 1;  // totalPayout
    public static final int LOAN_TYPE_LOAN = 2;   // loanPayout

    public CustomerResult customerResult;            // 客户信息
    public String orderNo;                           // 意向单No
    public long createTime;                          // 创建时间
    public String memo;                              // 备注
    public int status;                               // 状态
    public int lineLevel;                            // 下发状态
    public int counselorDomainId;
    public long counselorId;                         // 归属客户
    public int remitTaskType;                        // 流转状态
    /**
     * List fields stay null until assigned, so iterate them only after a null check.
     */
    public List<TradeRecordResult> tradeRecordResults;    // 支付记录
    public List<TradeRecordResult> tradeCltToDealerResults;
    public List<BuyCarAreaResult> buyCarAreaResults;
    public String taskNo;
    public int buyerDomainId;
    public long buyerId;
    public String buyerName;
    public String buyerPhone;
    public String buyerPlateNo;
    public String buyerRegion;
    public String buyerRemark;
    public long nextRevisitTime;
    public int assignType;
    public int taskType;
    public double truckPrice;
    public long assignTime;
    public int orderType;
    public int loanType;       // desc:1=>总贷额，2=>放款
    public List<Dealer> supplierList;
    public int affiliateType;
    public AuditOptRecordResult auditOptRecordResult;
    public int agentDomainId;
    public long agentId;
    public String agentName;
    public String agentPhone;
    public double tradeAmount;
    public CounselorResult counselorResult;
    public long lineNextRevisitTime;
    public List<LoanOrderFundingResult> loanOrderFundingResultList;
    public List<PaymentInfoResult> paymentInfoResultList;
    public List<CustomerContactResult> wishOrderContactResultList;
    /**
     * paymentRate is a boxed Double and may be null, unlike the primitive amounts here, which
     * default to 0.
     */
    public Double paymentRate;
    public int confirmTruck;
    public double earnestMoney;
    public CounselorInfoResult wishOrderCounselorInfoResult;
    public int customerId;
    public SaleInfoResult wishOrderSaleInfoResult;
    public WishTruckResult wishTruckResult;
    public WishOrderFinanceResult wishOrderFinanceResult;
    public String followUpState;
    public int followUpStateId;
    public String customerLevel;
    public int customerLevelId;
    public String hasBrand;
    public String hasTruckAgeValue;
    public String hasModelDesc;
    public String transportTypeValue;
    public String fundingBudgetValue;
    public List<Navigation> navigations;
    public int loanPeriod;
    public int source;
    public double downPayment;
    public CounselorRemarkResult intentMemo;
    public long wishGetTime;
    public long editTime;
    public String homeAddress;
    public String shopAddress;

    /**
     * Decides from tradeAmount alone, not from tradeRecordResults; for example, tradeAmount 0.0
     * returns false even when the list has entries, while any positive value returns true.
     */
    public boolean hasPayRecords() {
        return tradeAmount > 0;
    }

    /**
     * True only when remitTaskType equals the APPLY_DEPOSIT or APPLY_FINAL_PAY code of AssignType;
     * every other value returns false.
     */
    public boolean isRemitFlow() {
        return remitTaskType == AssignType.APPLY_DEPOSIT.code ||
                remitTaskType == AssignType.APPLY_FINAL_PAY.code;
    }
}
