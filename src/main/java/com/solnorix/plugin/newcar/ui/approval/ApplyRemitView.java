/*
 * Callbacks that ApplyRemitPresenter drives on the remit application page: loaded remit or wish
 * orders, error and message text, edit enabling, the choice between primary and secondary actions,
 * load failure, and closing the page.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

public interface ApplyRemitView extends BaseView {
    void showRemitOrder(RemitOrderResult result);
    void showWishOrder(WishOrderResult result);
    void showError(String message);
    void showWishOrderDetail(WishOrderResult result);

    void enableEdit();
    void hideLoading();
    void dismissProgress();
    void finish();

    void showMessage(String message);

    void showPrimaryAction();
    void showSecondaryAction();
    void showLoadFailed();
}
