/*
 * Builds the filter options for an order list, each pairing a localized description with a status
 * code. A static table maps each status code to a string resource id and is filled when the class
 * loads. getMyOrderTypeList resolves those ids through the given Context into six options in a
 * fixed order.
 */
package com.solnorix.plugin.newcar.bean;

import android.content.Context;
import android.util.SparseIntArray;

import com.solnorix.phantom.plugin.newcar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des holds text already resolved from resources, so it follows the Context used when the list was
 * built, not any later locale change.
 */
public class OrderType implements Serializable {
    public String des;
    public int status;

    public OrderType(String des, int status) {
        this.des = des;
        this.status = status;
    }

    /**
     * 0 stands for all orders and is the first option in the list.
     */
    public static final int STATUS_ALL = 0;
    /**
     * The codes 13, 30, 45, 50 and 70 are the same numbers as the codes of NewCarOrderStatus
     * OVERBOOKING, DOWNPAYMENT, NEWDOWNPAYMENT, FIRSTPAYMENT and DONE.
     */
    private static final int STATUS_ORDER_BOOKED = 13;
    private static final int STATUS_BOOKING_MONEY_PAYED = 30;
    private static final int STATUS_DOWN_PAYMENT_PAYED = 45;
    private static final int STATUS_FIRST_PAYED = 50;
    private static final int STATUS_LIFT_CAR = 70;

    /**
     * Keyed by status code, with string resource ids as values; SparseIntArray.get returns 0 for a
     * key that is not present.
     */
    public static final SparseIntArray ORDER_TYPE_LIST = new SparseIntArray();

    static {
        // Runs once when the class loads, so the table is full before getMyOrderTypeList can read
        // it.
        ORDER_TYPE_LIST.put(STATUS_ALL, R.string.new_car_order_all);
        ORDER_TYPE_LIST.put(STATUS_ORDER_BOOKED, R.string.new_car_order_order_booked);
        ORDER_TYPE_LIST.put(STATUS_BOOKING_MONEY_PAYED, R.string.new_car_order_booking_money_payed);
        ORDER_TYPE_LIST.put(STATUS_DOWN_PAYMENT_PAYED, R.string.new_car_order_down_payment_money_payed);
        ORDER_TYPE_LIST.put(STATUS_FIRST_PAYED, R.string.new_car_order_down_first_payed);
        ORDER_TYPE_LIST.put(STATUS_LIFT_CAR, R.string.new_car_order_lift_car);
    }


    /**
     * Returns a new list on each call. For example, the fourth entry pairs the resolved text of
     * new_car_order_down_payment_money_payed with status 45. Each of the six lookups uses a key
     * the static block has put, so none of them gets the 0 default.
     */
    public static List<OrderType> getMyOrderTypeList(Context context) {
        List<OrderType> orderTypeList = new ArrayList<>();
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_ALL)), STATUS_ALL));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_ORDER_BOOKED)), STATUS_ORDER_BOOKED));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_BOOKING_MONEY_PAYED)),
                STATUS_BOOKING_MONEY_PAYED));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_DOWN_PAYMENT_PAYED)),
                STATUS_DOWN_PAYMENT_PAYED));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_FIRST_PAYED)), STATUS_FIRST_PAYED));
        orderTypeList.add(new OrderType(context.getString(ORDER_TYPE_LIST.get(STATUS_LIFT_CAR)), STATUS_LIFT_CAR));
        return orderTypeList;
    }
}
