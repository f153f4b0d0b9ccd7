/*
 * Pages through the user's wish orders, with an optional keyword and status filter. refresh and
 * loadMore both go through loadPage, which builds the request. A captured refresh flag in loadPage
 * decides how a page, an empty reply or a failure is shown. The page field carries the position
 * between calls.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetMyOrderListTask;
import com.solnorix.plugin.newcar.ui.approval.WishOrderPageView;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MyOrderListPresenter extends BasePresenter<WishOrderPageView> {
  /**
   * refresh resets it to 1 and loadMore advances it first, so an empty loadMore still leaves it
   * advanced; a failed one takes it back.
   */
  private int page = 1;

  public MyOrderListPresenter(WishOrderPageView wishOrderPageView) {
    super(wishOrderPageView);
  }

  public void refresh(String keyword, int orderType) {
    mView.showLoadMoreFailed();
    page = 1;
    loadPage(true, page, keyword, orderType);
  }

  public void loadMore(String keyword, int orderType) {
    page++;
    loadPage(false, page, keyword, orderType);
  }

  private void loadPage(final boolean refresh, int page, String keyword, int orderType) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("ps", 15);
    params.put("pn", page);
    // The keyword is sent as multipleFuzzy only when it is not empty.
    if (StringUtils.isNotEmpty(keyword)) {
      params.put("multipleFuzzy", keyword);
    }

    // An orderType of 0 sends no status, and any other value is sent as given. Example: an empty
    // keyword with orderType 2 on refresh sends ps=15, pn=1, status=2.
    if (orderType != 0) {
      params.put("status", orderType);
    }

    executeWithProgress(new GetMyOrderListTask(params) {
      @Override
      public void onSuccess(PageResult<WishOrderResult> result) {
        handleSuccess(result);
      }

      public void handleSuccess(PageResult<WishOrderResult> result) {
        super.onSuccess(result);
        if (null == result || null == result.datas || result.datas.isEmpty()) {
          updateListState();
          return;
        }

        if (refresh) {
          mView.appendWishOrderPage(result);
        } else {
          mView.showWishOrderPage(result);
        }
      }

      @Override
      public void onError(String status, String reason) {
        super.onError(status, reason);
        updateListState();
        if (!refresh) {
          MyOrderListPresenter.this.page--;
        }
      }

      @Override
      public void onFailure(WlqqTaskResult.Status status, String reason) {
        super.onFailure(status, reason);
        updateListState();
        if (!refresh) {
          MyOrderListPresenter.this.page--;
        }
      }

      // Called for empty pages, errors and failures alike. A refresh hides the refresh indicator,
      // and a loadMore shows the empty state.
      private void updateListState() {
        if (refresh) {
          mView.hideRefresh();
        } else {
          mView.showEmpty();
        }
      }
    });
  }
}
