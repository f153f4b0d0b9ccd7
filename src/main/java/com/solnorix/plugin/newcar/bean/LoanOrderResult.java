/*
 * Serializable loan order summary with source, order and approval status codes, customer and
 * gatherer details, three time values and a nested LoanOrderInfo.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class LoanOrderResult implements Serializable {

    /**
     * Candidate values for source.
     */
    public static final int SOURCE_NEWCAR = 1;
    public static final int SOURCE_KCJR = 2;
    public static final int SOURCE_SANY = 3;

    /**
     * The APR_TYPE_ values are 1 to 3; no field in this class is read against them here.
     */
    public static final int APR_TYPE_APPROVE = 1;
    public static final int APR_TYPE_DEPOSIT = 2;
    public static final int APR_TYPE_FINAL_PAY = 3;

    // 派单中
    public static final int STATUS_TO_SUBMIT = 30;
    // 审核中
    public static final int STATUS_TO_EXAMINE = 40;

    /**
     * orderNo identifies this order, while sourceOrderNo holds the number in the system named by
     * source.
     */
    public String orderNo;
    public int source;
    public String sourceOrderNo;
    /**
     * 订单状态
     */
    public int status;
    /**
     * 订单状态描述
     */
    public String aprStatusDesc;
    /**
     * 审批状态
     */
    public int aprStatus;
    public String customerName;
    public String customerMobile;
    public String gathererName;
    public long createTime;
    public long auditTime;
    public long loanExamineTime;
    /**
     * Holds the detail record, which has its own orderNo field.
     */
    public LoanOrderInfo loanOrderInfo;

}
