/*
 * Serializable approval progress record: the current node's type and name, a remit status, and the
 * list of approval nodes.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class RemitOptRecordResult implements Serializable {

    /**
     * Used as a remitStatus value; it has the same number as TYPE_LEADER_APPLY, so the two fields
     * must not be compared with each other's constants.
     */
    public static final int STATUS_WAIT_LEADER_APR = 50;

    /**
     * Used as currNodeType values, rising from 0 to 70 in the order declared.
     */
    public static final int TYPE_APPLY_DEPOSIT = 0;
    public static final int TYPE_SUBMIT_APPLY = 10;
    public static final int TYPE_CHANNEL_APR = 30;
    public static final int TYPE_LEADER_APPLY = 50;
    public static final int TYPE_FINANCE_APPLY = 70;

    public int currNodeType;
    public String currNodeName;
    public int remitStatus;
    public List<AprNodeResult> aprNodeResultList;
}
