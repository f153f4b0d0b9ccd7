/*
 * Backs the approval screens for wish orders and remit orders. The two load methods fetch an order
 * by number and either show it or show a not-found message, while the pass and reject methods send
 * the leader's decision with optionally encoded remarks. Every request runs through
 * executeWithProgress, and a successful pass or reject ends in showCommitSuccess, which closes the
 * page.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetLeaderRemitOrderTask;
import com.solnorix.plugin.newcar.httptask.GetWishOrderTask;
import com.solnorix.plugin.newcar.httptask.RemitLeaderPassTask;
import com.solnorix.plugin.newcar.httptask.RemitLeaderRejectTask;
import com.solnorix.plugin.newcar.ui.approval.RemitWishView;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 待审批意向单Presenter
 * </pre>
 */
public class WaitApprovalOrderPresenter extends BasePresenter<RemitWishView> {

    public WaitApprovalOrderPresenter(RemitWishView view) {
        super(view);
    }

    /**
     * mode plays no part in the request; it is handed unchanged to showWishOrder.
     */
    public void loadWishOrder(String orderNo, final int mode) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        executeWithProgress(new GetWishOrderTask(params) {
            @Override
            public void onSuccess(WishOrderResult result) {
                super.onSuccess(result);
                // A missing order and an order without audit progress each end with a message, and
                // only a result carrying auditOptRecordResult reaches showWishOrder.
                if (result == null) {
                    mView.showMessage(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    mView.showLoading();
                } else if (result.auditOptRecordResult == null) { // 没有审批进度，UI不作显示，只提示用户
                    mView.showMessage(mView.getActivity().getString(R.string.approval_no_find_node_info));
                    mView.showLoading();
                } else {
                    mView.showWishOrder(result, mode);
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                mView.showLoading();
            }
        });
    }

    public void loadRemitOrder(String orderNo) {
        executeWithProgress(new GetLeaderRemitOrderTask(GetLeaderRemitOrderTask.getRemitTaskParams(orderNo)) {
            @Override
            public void onSuccess(RemitOrderResult result) {
                super.onSuccess(result);
                if (result != null && result.remitOptRecordResult != null) {
                    // The view is editable only when remitStatus is exactly 50; a status of 40 or
                    // 60 still shows the order, but read-only.
                    mView.setEditable(result.remitOptRecordResult.remitStatus == 50);
                    mView.showRemitOrder(result);
                } else {
                    mView.showMessage(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    mView.hideLoading();
                }

            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                mView.hideLoading();
            }
        });
    }

    /**
     * 驳回放款单
     */
    public void rejectRemitOrder(final String orderNo, final String remarks) {
        // When StringUtils.isEmpty reports the remarks empty, an empty string is sent without
        // encoding; other remarks go through encodeRemark with flag true.
        String result = "";
        if (!StringUtils.isEmpty(remarks)) {
            result = ParamsUtils.encodeRemark(remarks, true);
        }
        // If encodeRemark returns null, no reject request is sent and nothing is shown.
        if (result != null) {
            executeWithProgress(new RemitLeaderRejectTask(RemitLeaderRejectTask.getParams(orderNo, result)) {
                @Override
                public void onSuccess(Void result) {
                    super.onSuccess(result);
                    showCommitSuccess();
                }
            });
        }
    }

    /**
     * 通过放款单
     */
    public void passRemitOrder(final String orderNo, final String remarks) {
        String result = "";
        if (!StringUtils.isEmpty(remarks)) {
            result = ParamsUtils.encodeRemark(remarks, true);
        }
        // Same rule as reject: a null encoded remark means no pass request is sent.
        if (result != null) {
            executeWithProgress(new RemitLeaderPassTask(RemitLeaderPassTask.getParams(orderNo, result)) {
                @Override
                public void onSuccess(Void result) {
                    super.onSuccess(result);
                    showCommitSuccess();
                }
            });
        }
    }

    /**
     * 展示提交成功
     */
    private void showCommitSuccess() {
        // Runs only from the pass and reject success callbacks, after the server has accepted the
        // decision.
        mView.finishPage();
        mView.showMessage(mView.getActivity().getString(R.string.approval_commit_success));
        mView.hideLoading();
    }
}
