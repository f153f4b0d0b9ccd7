/*
 * Serializable task record covering type, status, tag, the people who created, handled, own and
 * finished it, times, rejection details and wish-order details.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class NewTruckList implements Serializable {
    /**
     * 驳回标签
     */
    public static final int TAG_REJECT = 10;

    /**
     * 任务编号
     */
    public String taskNo;
    /**
     * 任务类型
     */
    public int taskType;
    /**
     * 任务类型描述
     */
    public String taskTypeDesc;
    /**
     * 三方单据业务编号
     */
    public String bizOrderNo;
    /**
     * 任务状态
     */
    public int status;
    /**
     * 任务标签
     */
    public int tag;
    /**
     * 车属公司名称、员工姓名
     */
    public String managerName;
    /**
     * 车属公司联系电话、经理电话
     */
    public String managerPhone;
    /**
     * 审核提交创建人编号
     */
    public long creatorId;
    /**
     * 审核提交创建人姓名
     */
    public String creatorName;
    /**
     * 创建人角色
     */
    public String creatorRoleName;
    /**
     * 创建人工号
     */
    public String creatorWorkNo;
    /**
     * 处理人编号
     */
    public long handlerId;
    /**
     * 处理人姓名
     */
    public String handlerName;
    /**
     * 处理人角色名称
     */
    public String handlerRoleName;
    /**
     * 处理人工号
     */
    public String handlerWorkNo;
    /**
     * 任务创建时间
     */
    public long createTime;
    /**
     * 归属经理id
     */
    public int managerId;
    /**
     * 归属经理角色名称
     */
    public String managerRoleName;
    /**
     * 归属经理工号
     */
    public String managerWorkNo;
    /**
     * 驳回信息
     */
    public AuditRecordResult auditRecordResult;
    /**
     * 任务最近操作时间
     */
    public long editTime;
    /**
     * 心愿单信息
     */
    public WishOrderResult wishOrderResult;
    /**
     * 结单人编号
     */
    public long finisherId;
    /**
     * 结单人姓名
     */
    public String finisherName;
    /**
     * 结单人角色名称
     */
    public String finisherRoleName;
    /**
     * 结单人工号
     */
    public String finisherWorkNo;

}
