/*
 * Serializable record of a deposit application, with receiver bank details, amounts, the truck
 * model, attached materials and identifying numbers. copy() builds a partial duplicate for editing
 * or reuse.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 申请定金信息
 */
public class ApplyDepositInfo implements Serializable {
    public String receiverCompany;
    public String receiverAccount;
    public String receiverDepositBank;
    public String taskNo;
    public String distributor;
    public String distributorPhone;
    public String payCompany;
    /**
     * The amounts are boxed Doubles, so each can be null when no value was set.
     */
    public Double contractAmount;
    public Double payAmount;
    public Double applyAmount;
    public long createTime;
    public long editTime;
    public String truckModel;
    public List<MaterialResult> materialResultList;
    public String applyNo;
    public String wishOrderNo;

    /**
     * This copies twelve fields; createTime, editTime, materialResultList and applyNo are not
     * copied and keep their defaults, 0 or null, in the new object.
     */
    public ApplyDepositInfo copy() {
        ApplyDepositInfo info = new ApplyDepositInfo();
        info.applyAmount = this.applyAmount;
        info.contractAmount = this.contractAmount;
        info.distributor = this.distributor;
        info.distributorPhone = this.distributorPhone;
        info.payAmount = this.payAmount;
        info.payCompany = this.payCompany;
        info.receiverAccount = this.receiverAccount;
        info.receiverCompany = this.receiverCompany;
        info.receiverDepositBank = this.receiverDepositBank;
        info.taskNo = this.taskNo;
        info.truckModel = this.truckModel;
        info.wishOrderNo = this.wishOrderNo;
        return info;
    }
}
