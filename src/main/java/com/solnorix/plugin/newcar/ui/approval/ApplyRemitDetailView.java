/*
 * Declares what ApplyRemitDetailPresenter pushes to the detail page: a loaded remit order, a
 * loaded wish order, and message text when a lookup finds nothing.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

/**
 * 申请垫款详情页view
 */

public interface ApplyRemitDetailView extends BaseView {
    void showRemitOrder(RemitOrderResult result);
    void showWishOrder(WishOrderResult result);
    void showMessage(String message);
}
