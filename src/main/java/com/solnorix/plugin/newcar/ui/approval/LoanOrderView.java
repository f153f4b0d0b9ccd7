/*
 * Receives one loan order result for display, and extends ActivityProvider instead of BaseView.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.ui.base.ActivityProvider;

/**
 * 垫款订单view
 */

public interface LoanOrderView extends ActivityProvider {
    void showLoanOrder(LoanOrderResult result);
}
