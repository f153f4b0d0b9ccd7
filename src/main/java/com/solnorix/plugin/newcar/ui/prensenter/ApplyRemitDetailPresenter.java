/*
 * Loads data for the remit application detail page and routes the results to ApplyRemitDetailView.
 * Each load runs its HTTP task through executeWithProgress. Each anonymous task subclass calls
 * super first and then decides what the view gets. A missing remit order closes the activity,
 * while a wish order without an audit record only shows a message.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetCurrRemitTask;
import com.solnorix.plugin.newcar.httptask.GetWishOrderTask;
import com.solnorix.plugin.newcar.ui.approval.ApplyRemitDetailView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请垫款详情页presenter
 */

public class ApplyRemitDetailPresenter extends BasePresenter<ApplyRemitDetailView> {

    public ApplyRemitDetailPresenter(ApplyRemitDetailView view) {
        super(view);
    }

    public void loadRemitOrder(String orderNo, String taskType) {
        GetCurrRemitTask task = new GetCurrRemitTask(GetCurrRemitTask.getCurrRemitTaskParams(orderNo, taskType)) {
            @Override
            public void onSuccess(final RemitOrderResult result) {
                super.onSuccess(result);
                // A null remit order counts as not found, so the tip is shown and the activity
                // finished, which is also what any request error does below.
                if (result == null) {
                    mView.showMessage(mView.getActivity().getString(R.string.apply_remit_no_find_tip));
                    mView.getActivity().finish();
                } else {
                    mView.showRemitOrder(result);
                }
            }

            @Override
            public void onError(String code, String description) {
                super.onError(code, description);
                mView.getActivity().finish();
            }

        };

        executeWithProgress(task);
    }

    public void loadWishOrder(String orderNo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderNo", orderNo);
        executeWithProgress(new GetWishOrderTask(paramsMap) {
            @Override
            public void onSuccess(final WishOrderResult result) {
                super.onSuccess(result);
                // The wish order is shown only when it carries an audit operation record;
                // otherwise the page stays open with a not-found message.
                if (result != null && result.auditOptRecordResult != null) {
                    mView.showWishOrder(result);
                } else {
                    mView.showMessage(mView.getActivity().getString(R.string.approval_no_find_node_info));
                }
            }
        });
    }
}
