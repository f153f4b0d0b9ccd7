/*
 * Paged wish order list display in which the first page and later appended pages both arrive as
 * PageResult, with calls for empty results, ending a refresh and a failed load-more.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

/**
 * 意向单页面 view
 */

public interface WishOrderPageView extends BaseView {

    void showWishOrderPage(PageResult<WishOrderResult> page);

    void appendWishOrderPage(PageResult<WishOrderResult> page);

    void showEmpty();

    void hideRefresh();

    void showLoadMoreFailed();
}
