/*
 * Serializable record of one reserved-place entry, with a static helper that turns its numeric
 * status into a string resource id for display. A caller reads status, passes it to getStatusDesc
 * and resolves the returned id through Android resources.
 */
package com.solnorix.plugin.newcar.bean;

import com.solnorix.phantom.plugin.newcar.R;

import java.io.Serializable;

/**
 * 预定车位详情
 */
public class ReservePlacesInfoResult implements Serializable {

    /**
     * Status codes are spaced by ten, and getStatusDesc recognises only these four values.
     */
    public static final int STATUS_VALID            = 10;   //有效
    public static final int STATUS_INVALID          = 20;   //失效
    public static final int STATUS_PENDING          = 30;   //审核中
    public static final int STATUS_REJECT           = 40;  //已驳回

    public long id;
    public String provice;
    public String regionName;
    public long supplierId;
    public String supplierName;
    public int quantity;
    public String paymentUrl;
    public String memo;
    public String salesName;
    public String filialeName;
    public double payAmount;
    public long createTime;
    public String remark;
    public int status;
    public long auditPassTime;

    /**
     * Maps a status code to a string resource id through the switch; for example, 30 yields the
     * pending text, and any code other than 10, 20, 30 or 40 falls to the default and returns 0.
     */
    public static int getStatusDesc(int status) {
        int statusStrRes = 0;
        switch (status) {
            case STATUS_VALID:
                statusStrRes = R.string.new_car_reserve_places_pend_success;
                break;
            case STATUS_INVALID:
                statusStrRes = R.string.new_car_reserve_places_deleted;
                break;
            case STATUS_PENDING:
                statusStrRes = R.string.new_car_reserve_places_pending;
                break;
            case STATUS_REJECT:
                statusStrRes = R.string.new_car_common_reject;
                break;
            default:
                break;
        }
        return statusStrRes;
    }
}
