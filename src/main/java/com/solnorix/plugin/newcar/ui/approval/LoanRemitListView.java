/*
 * List display for loan orders and remit orders, where each show call takes a reload flag next to
 * the list, plus empty, loading and refresh-completion states.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

public interface LoanRemitListView extends BaseView {
    void showLoanOrders(boolean reload, List<LoanOrderResult> result);
    void showRemitOrders(boolean reload, List<RemitOrderResult> result);
    void showEmpty();
    void showLoading();
    void hideLoading();
    void refreshComplete();
}
