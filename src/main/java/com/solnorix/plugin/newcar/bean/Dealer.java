/*
 * Serializable dealer record with location, contact, bank and brand fields, plus a status read
 * from JSON key isEnable (1 enabled, 2 waiting approval, 0 disabled). A static SparseIntArray maps
 * each status, and the extra filter value STATUS_ALL, to a string resource. getDealerTypeList uses
 * that map to build the localized filter options shown in a list.
 */
package com.solnorix.plugin.newcar.bean;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;
import com.solnorix.phantom.plugin.newcar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dealer implements Serializable {
    /**
     * Values 0 to 2 are real dealer statuses; STATUS_ALL (3) is not a dealer state and only stands
     * for the filter option that covers all of them.
     */
    private static final int STATUS_DISABLE = 0;
    private static final int STATUS_ENABLE = 1;
    private static final int STATUS_WAIT_APPROVAL = 2;
    public static final int STATUS_ALL = 3;
    /**
     * The map is filled once in the static block; each key is a status code and each value is a
     * string resource id resolved later with Context.getString.
     */
    public final static SparseIntArray ORDER_TYPE_LIST = new SparseIntArray();

    static {
        ORDER_TYPE_LIST.put(STATUS_ALL, R.string.new_car_common_all);
        ORDER_TYPE_LIST.put(STATUS_DISABLE, R.string.new_car_common_disable);
        ORDER_TYPE_LIST.put(STATUS_ENABLE, R.string.new_car_common_enable);
        ORDER_TYPE_LIST.put(STATUS_WAIT_APPROVAL, R.string.new_car_common_wait_approval);
    }

    /**
     * 获取经销商类型列表
     */
    public static List<OrderType> getDealerTypeList(Context context) {
        // The list order is All, Enabled, Waiting approval, Disabled, which does not follow the
        // numeric order 3, 1, 2, 0; each entry pairs the localized label with its code, so context
        // must be non-null.
        List<OrderType> orderTypeList = new ArrayList<>();
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_ALL)), Dealer.STATUS_ALL));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_ENABLE)), STATUS_ENABLE));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_WAIT_APPROVAL)), STATUS_WAIT_APPROVAL));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_DISABLE)), STATUS_DISABLE));
        return orderTypeList;
    }


    public long id;

    public String name;

    public String province;

    public String city;

    public String region;

    public long provinceId;

    public long cityId;

    public long regionId;

    public String contactUser;

    public String contactPhone;

    public double longitude;

    public double latitude;

    public String address;

    public String brandIds;

    public String depositBank;

    public String bankAccount;

    // 1-启用,2-待审批,0-停用
    @SerializedName("isEnable")
    public int dealerStatus;

}
