/*
 * Loads one wish order by its order number behind a progress indicator and shows it in the view.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetWishOrderTask;
import com.solnorix.plugin.newcar.ui.approval.WishOrderView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class MyOrderDetailPresenter extends BasePresenter<WishOrderView> {
  public MyOrderDetailPresenter(WishOrderView wishOrderView) {
    super(wishOrderView);

  }

  public void loadWishOrder(String orderNo) {
    Map<String, Object> params = new HashMap<>();
    params.put("orderNo", orderNo);

    executeWithProgress(new GetWishOrderTask(params) {
      @Override
      public void onSuccess(WishOrderResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(WishOrderResult result) {
        super.onSuccess(result);
        // A null reply becomes a toast built from a string resource instead of reaching
        // showWishOrder. Errors and failures are left to the task's default handlers.
        if (null == result) {
          mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
        } else {
          mView.showWishOrder(result);
        }
      }
    });
  }
}
