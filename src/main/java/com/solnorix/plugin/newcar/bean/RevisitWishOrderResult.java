/*
 * Serializable pair of integer amounts used when revisiting wish orders: a total and an over
 * amount.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class RevisitWishOrderResult implements Serializable {
    public int totalAmount;
    public int overAmount;
}
