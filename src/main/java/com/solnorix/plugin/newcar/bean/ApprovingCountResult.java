/*
 * Serializable holder of three integer counts: earnest, final payment and loan approval.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class ApprovingCountResult implements Serializable {
    public int earnestCount;

    public int finalPayCount;

    public int loanAprCount;
}
