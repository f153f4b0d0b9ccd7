/*
 * Holds a buyer-arrived int code; isBuyerArrived treats only WishOrderResult.BUYER_ARRIVED (1) as
 * arrived.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class SaleInfoResult implements Serializable {
    public int buyerArrived;

    public boolean isBuyerArrived() {
        return buyerArrived == WishOrderResult.BUYER_ARRIVED;
    }
}
