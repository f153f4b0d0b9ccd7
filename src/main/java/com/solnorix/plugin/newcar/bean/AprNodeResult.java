/*
 * Serializable approval node with a name, an integer type and its list of AuditResult operations.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

public class AprNodeResult implements Serializable {
    public List<AuditResult> optResultList;
    public String nodeName;
    public int nodeType;
}
