/*
 * Loads the paged list of orders awaiting approval and chooses between loan orders and remit
 * orders by approvalType. pageNo is the only shared state: refreshOrderList resets it on a
 * first-page load and post-increments it into each request, and endFailedLoad steps it back when a
 * later page fails. Both loaders call refreshComplete on every outcome, and an empty first page
 * calls showLoading after hideLoading.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.httptask.GetLeaderRemitListTask;
import com.solnorix.plugin.newcar.httptask.GetLoanOrderListTask;
import com.solnorix.plugin.newcar.ui.approval.LoanRemitListView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.HashMap;

public class ApprovingOrderListPresenter extends BasePresenter<LoanRemitListView> {
    /**
     * Number of the next page to request. It advances on every call and goes back when a
     * later page fails.
     */
    private int pageNo = 1;

    public ApprovingOrderListPresenter(LoanRemitListView view) {
        super(view);
    }

    /**
     * Builds the shared paging parameters at 15 rows per page and picks the loader: approvalType 1
     * loads loan orders and any other value loads remit orders. Example: a first-page call resets
     * pageNo to 1, sends pn 1 and leaves pageNo at 2, so the next non-first call sends pn 2.
     */
    public void refreshOrderList(boolean isFirstPage, int aprStatus,
            String nameOrPhone, int approvalType, int remitType) {
        if (isFirstPage) {
            mView.showEmpty();
            pageNo = 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ps", 15);
        params.put("pn", pageNo++);
        params.put("statusFlag", aprStatus);
        if (approvalType == 1) {
            loadLoanOrderList(isFirstPage, nameOrPhone, approvalType, params);
        } else {
            loadLeaderRemitList(isFirstPage, nameOrPhone, params, remitType);
        }
    }

    /**
     * Adds the optional search text under nameOrPhone and the remit type, then passes isFirstPage
     * on to showRemitOrders together with the rows.
     */
    private void loadLeaderRemitList(final boolean isFirstPage, String nameOrPhone,
            HashMap<String, Object> params, int remitType) {
        if (com.solnorix.utils.string.StringUtils.isNotEmpty(nameOrPhone)) {
            params.put("nameOrPhone", nameOrPhone);
        }
        params.put("remitType", remitType);
        executeWithProgress(new GetLeaderRemitListTask(params) {
            @Override
            public void onSuccess(PageResult<RemitOrderResult> data) {
                super.onSuccess(data);
                mView.hideLoading();
                // A null page, a null list and an empty list are handled alike: no rows are shown
                // and pageNo is not rolled back, so the next call asks for the following page.
                if (data == null || data.datas == null || data.datas.isEmpty()) {
                    if (isFirstPage) {
                        mView.showLoading();
                    }
                    mView.refreshComplete();
                    return;
                }

                mView.showRemitOrders(isFirstPage, data.datas);
                mView.refreshComplete();
            }

            @Override
            public void onError(String code, String errorMsg) {
                super.onError(code, errorMsg);
                endFailedLoad(isFirstPage);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                endFailedLoad(isFirstPage);
            }
        });
    }

    /**
     * A failed later page is asked for again by the next load; the refresh state ends either way.
     */
    private void endFailedLoad(boolean isFirstPage) {
        // Example: requesting page 3 leaves pageNo at 4, and a failure brings it back to 3. A
        // failed first page needs no rollback because the next first-page call resets pageNo to 1.
        if (!isFirstPage) {
            pageNo--;
        }
        mView.refreshComplete();
    }

    /**
     * Same flow as loadLeaderRemitList, except that the search text goes under customerName and
     * approvalType is sent as aprTypeFlag. Here approvalType is always 1, because refreshOrderList
     * routes only 1 to this method.
     */
    private void loadLoanOrderList(final boolean isFirstPage, String nameOrPhone
            , int approvalType
            , HashMap<String, Object> params) {
        if (com.solnorix.utils.string.StringUtils.isNotEmpty(nameOrPhone)) {
            params.put("customerName", nameOrPhone);
        }
        params.put("aprTypeFlag", approvalType);
        executeWithProgress(new GetLoanOrderListTask(params) {
            @Override
            public void onSuccess(PageResult<LoanOrderResult> data) {
                super.onSuccess(data);
                mView.hideLoading();
                if (data == null || data.datas == null || data.datas.isEmpty()) {
                    if (isFirstPage) {
                        mView.showLoading();
                    }
                    mView.refreshComplete();
                    return;
                }

                mView.showLoanOrders(isFirstPage, data.datas);
                mView.refreshComplete();
            }

            @Override
            public void onError(String code, String errorMsg) {
                super.onError(code, errorMsg);
                endFailedLoad(isFirstPage);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                endFailedLoad(isFirstPage);
            }
        });
    }
}
