/*
 * Serializable approval record: its type, status, current node and the list of AuditNodeResult
 * nodes. The constants give named values for aprStatus and aprType.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class AuditOptRecordResult implements Serializable {

    public int aprType;

    public int aprStatus;

    public int currNodeType;

    public String currNodeName;

    public List<AuditNodeResult> auditNodeResultList;

    /**
     * These constants are the named values for aprStatus, ranging from 30 to 80; two of them are
     * 75 (reject) and 80 (pass).
     */
    public static final int APPROVAL_STATUS_APR_PASS = 80;
    public static final int APPROVAL_STATUS_APR_REJECT = 75;

    public static final int APPROVAL_STATUS_FIRST_RICK_CONTROL_APR = 30;
    public static final int APPROVAL_STATUS_FIRST_RICK_CONTROL_APR_REFUSED = 37;
    public static final int APPROVAL_STATUS_FIRST_RICK_CONTROL_APR_REJECT = 35;

    public static final int APPROVAL_STATUS_SECOND_RICK_CONTROL_APR = 50;
    public static final int APPROVAL_STATUS_SECOND_RICK_CONTROL_APR_REFUSED = 57;

    public static final int APPROVAL_STATUS_SPECIAL_APR = 70;

    /**
     * These constants are the named values for aprType; the loan type is 10, the deposit types are
     * 30, 33 and 36, and the final-payment types are 50, 53 and 56.
     */
    public static final int APR_TYPE_LOAN = 10;
    public static final int APR_TYPE_APPLY_FINAL_PAY = 50;
    public static final int APR_TYPE_APPLY_FINAL_PAY_CHANNEL = 53;
    public static final int APR_TYPE_FINAL_PAY_LEADER = 56;
    public static final int APR_TYPE_APPLY_DEPOSIT = 30;
    public static final int APR_TYPE_APPLY_DEPOSIT_CHANNEL = 33;
    public static final int APR_TYPE_APPLY_DEPOSIT_LEADER = 36;
}
