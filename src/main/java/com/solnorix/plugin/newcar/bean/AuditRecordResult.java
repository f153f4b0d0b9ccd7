/*
 * Serializable record of one audit operation: operator name, time, operation type and memo.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class AuditRecordResult implements Serializable {
    public String optName;

    public long createTime;

    /**
     * optType holds one of the TYPE_ constants below: 10, 20 or 30.
     */
    public int optType;

    public String memo;

    // 已提交
    public static final int TYPE_SUBMIT = 10;
    //被拒绝
    public static final int TYPE_REJECT = 20;
    //已审批
    public static final int TYPE_CONFIRMED = 30;
}
