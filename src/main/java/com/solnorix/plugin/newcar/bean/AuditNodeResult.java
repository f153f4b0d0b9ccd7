/*
 * Serializable audit node: an integer type, a display name and its AuditResult entries. The
 * constants list the nodeType values the code names.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class AuditNodeResult implements Serializable {
    public int nodeType;

    public String nodeName;

    public List<AuditResult> auditResultList;

    /**
     * These values are compared against nodeType; they are not contiguous (5, 8, 10, 21, 25, 29),
     * so they cannot be used as ordinals.
     */
    public static final int NODE_TYPE_SUBMIT_APR = 5;
    public static final int NODE_TYPE_FIRST_RISK_CONTROL_APPROVAL = 21;
    public static final int NODE_TYPE_VISIT_RESULT = 8;
    public static final int NODE_TYPE_VISIT_APPROVAL = 10;
    public static final int NODE_TYPE_SECOND_RISK_CONTROL_APPROVAL = 25;
    public static final int NODE_TYPE_LEADER_APPROVAL = 29;
}
