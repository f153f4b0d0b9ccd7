/*
 * Serializable result of one audit operation, including a risk flag and a display toggle.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class AuditResult implements Serializable {

    public String optName;

    public long createTime;

    public String optTypeDesc;

    public int isRisk;

    public String memo;

    public boolean isShowRiskApprove;

    /**
     * This returns true only when isRisk equals exactly 1; 0 or any other value gives false.
     */
    public boolean isIntoRiskApprove() {
        return isRisk == 1;
    }
}
