/*
 * Serializable payment trade record tied to an order, with audit status constants and a static
 * lookup from assignment type codes to offline business-type strings. The SparseArray is filled
 * once in the static initializer and is keyed by AssignType code values. BIZ_TYPE_ARRAY.get(code)
 * therefore gives the bizType string for the earnest, first and contract payment kinds.
 */
package com.solnorix.plugin.newcar.bean;

import android.util.SparseArray;

import java.io.Serializable;

public class TradeRecordResult implements Serializable {

    public static final String BIZ_TYPE_OFFLINE_DOWN_PAYMENT = "OFFLINE_DOWNPAYMENT";      // 线下首付
    private static final String BIZ_TYPE_OFFLINE_EARNEST     = "OFFLINE_EARNEST";
    private static final String BIZ_TYPE_OFFLINE_INITIAL     = "OFFLINE_INITIAL";

    /**
     * The map is public and mutable, and get returns null for any code other than the three mapped
     * AssignType codes.
     */
    public static final SparseArray<String> BIZ_TYPE_ARRAY = new SparseArray<>();

    static {
        BIZ_TYPE_ARRAY.put(AssignType.EARNEST.code, BIZ_TYPE_OFFLINE_EARNEST);
        BIZ_TYPE_ARRAY.put(AssignType.FIRST_PAY.code, BIZ_TYPE_OFFLINE_INITIAL);
        BIZ_TYPE_ARRAY.put(AssignType.CONTRACT_PAY.code, BIZ_TYPE_OFFLINE_DOWN_PAYMENT);
    }

    public static final int AUDIT_START = 10;    //审核开始
    public static final int AUDIT_DOING = 30;  //审核中
    public static final int AUDIT_DONE = 50;   //审核完成

    public int id;
    public String tradeNo;
    public String orderNo;
    public String origTradeNo;
    public String bizType;
    public String bizDesc;
    public int tradeStatus;
    public long payerId;
    public String payerName;
    public int payerDomainId;
    public long receiverId;
    public int receiverDomainId;
    public double tradeAmount;
    public long tradeTime;
    public long payTime;
    public String payVoucher;
    public String confirmVoucher;
    public String receiverBank;
    public long createTime;
    public long editTime;
    public int isOnline;
    public int auditStatus;

    /**
     * isOnline uses 0 for offline, so any nonzero value, such as 1, counts as online.
     */
    public boolean isOffLineOrder() {
        return isOnline == 0;
    }
}
