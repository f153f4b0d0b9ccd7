/*
 * Display contract that receives a single wish order result.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

public interface WishOrderView extends BaseView {
    void showWishOrder(WishOrderResult result);
}
