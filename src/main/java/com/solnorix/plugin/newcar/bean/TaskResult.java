/*
 * Serializable work order record that names four roles: creator, handler, manager and finisher.
 * Each role has an id, name, work number and role name. The record also holds status, type, tag,
 * timestamps, a business order number and an embedded loan order.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

/**
 * 工单
 */
public class TaskResult implements Serializable {

    public String taskNo;
    public int status;
    public int taskType;
    public long creatorId;
    public String creatorName;
    public String creatorWorkNo;
    public String creatorRoleName;
    public long handlerId;
    public String handlerName;
    public String handlerWorkNo;
    public String handlerRoleName;
    public long managerId;
    public String managerName;
    public String managerWorkNo;
    public String managerRoleName;
    /**
     * Only the manager role also carries a phone number.
     */
    public String managerPhone;
    public long finisherId;
    public String finisherName;
    public String finisherWorkNo;
    public String finisherRoleName;
    public long createTime;
    public long editTime;
    public String bizOrderNo;
    public int tag;
    public String taskTypeDesc;
    public LoanOrderResult loanOrderResult;
}
