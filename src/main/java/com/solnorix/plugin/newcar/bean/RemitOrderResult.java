/*
 * Serializable remit order holding identifiers, sales and status fields, times, the approval
 * record, a remit type and the apply-info list.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class RemitOrderResult implements Serializable {

    /**
     * Used as remitType values; the only values defined here are 1 and 5.
     */
    public static final int REMIT_TYPE_APPLY_DEPOSIT = 1;
    public static final int REMIT_TYPE_FINAL_PAY = 5;

    public String orderNo;
    public String wishOrderNo;
    public String userName;
    public int salesId;
    public int status;
    public String salesName;
    public String aprStatusDesc;
    public long auditTime;
    public long createTime;
    /**
     * Holds the node-by-node approval progress, whose currNodeType is checked against
     * RemitOptRecordResult's TYPE_ values.
     */
    public RemitOptRecordResult remitOptRecordResult;
    public int remitType;
    public List<ApplyDepositInfo> remitApplyInfoResultList;
}
