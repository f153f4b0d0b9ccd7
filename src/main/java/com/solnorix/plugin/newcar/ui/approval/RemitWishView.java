/*
 * Display contract for a page holding a remit order and a wish order, where showWishOrder takes an
 * int edit flag, plus editable, loading, message and page-finishing calls.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

public interface RemitWishView extends BaseView {
    void showLoading();
    void hideLoading();
    void showRemitOrder(RemitOrderResult result);
    void showWishOrder(WishOrderResult result, int isShowEdit);
    void showMessage(String message);
    void setEditable(boolean editable);
    void finishPage();
}
