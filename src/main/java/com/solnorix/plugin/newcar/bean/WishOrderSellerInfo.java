/*
 * Serializable follow-up state and customer level, each stored as display text plus a numeric id.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

//现时室销售线索单
public class WishOrderSellerInfo implements Serializable {

    public String followUpState;
    public int followUpStateId;
    public String customerLevel;
    public int customerLevelId;
}
