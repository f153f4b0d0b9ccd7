/*
 * Serializable work order wrapper holding an order number, status, channel assignment type,
 * creation time and the full wish order it concerns.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class WorkOrderResult implements Serializable {
    public String orderNo;                       // 工单No
    public int status;                           // 状态
    public int assignType;	                   // 渠道类型
    public long createTime;                      // 创建时间
    public WishOrderResult wishOrderResult;          // 意向单信息
}
