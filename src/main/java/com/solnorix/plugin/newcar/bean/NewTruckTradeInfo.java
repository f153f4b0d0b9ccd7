/*
 * Serializable trade record holding a trade number, seller id, source id and amount.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class NewTruckTradeInfo implements Serializable {
    //订单号
    public String tradeNo;
    //用户编号
    public String sellerUid;
    //订单编号
    public String sourceId;
    //额度
    public BigDecimal amount;
}
