/*
 * Serializable payment record holding the wish order, business type, payment url and amount, two
 * times and the handler.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class PaymentInfoResult implements  Serializable {

    public String wishOrderNo;
    public int bizType;
    public String bizTypeName;
    public String paymentUrl;
    public double paymentAmount;
    public long paymentTime;
    public long optTime;
    public int handlerId;
    public String handlerName;

}
