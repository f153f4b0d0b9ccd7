/*
 * Pages through the follow-up remarks for one order into a CounselorRemarkView. refresh and
 * loadMore share loadPage, which sends a page size of 15, the page number and the order number.
 * The outcome is routed by the refresh flag captured in the anonymous task. The page field is the
 * only state kept between calls, so loadMore always continues from the last page requested.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.httptask.GetFollowPathListTask;
import com.solnorix.plugin.newcar.ui.approval.CounselorRemarkView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FollowPathPresenter extends BasePresenter<CounselorRemarkView> {
    private final String orderNo;
    /**
     * Last requested page. refresh resets it to 1 and loadMore advances it before requesting, so
     * an empty loadMore still leaves it advanced; a failed one takes it back.
     */
    private int page = 1;

    public FollowPathPresenter(CounselorRemarkView remarkView, String orderNo) {
        super(remarkView);
        this.orderNo = orderNo;
    }

    public void refresh() {
        mView.showEmpty();
        page = 1;
        loadPage(true, page);
    }

    public void loadMore() {
        page++;
        loadPage(false, page);
    }

    /**
     * The page parameter shadows the field, so the callbacks reach the field through
     * FollowPathPresenter.this to step it back after a failed loadMore. Example: after refresh the
     * field is 1; loadMore sends pn 2, and an error returns the field to 1.
     */
    private void loadPage(final boolean refresh, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ps", 15);
        params.put("pn", page);
        params.put("orderNo", orderNo);

        executeWithProgress(new GetFollowPathListTask(params) {
            @Override
            public void onSuccess(PageResult<CounselorRemarkResult> result) {
                handleSuccess(result);
            }

            public void handleSuccess(PageResult<CounselorRemarkResult> result) {
                super.onSuccess(result);
                // A null result, a null datas and an empty list are all handled the same way:
                // nothing is passed to the view and only the loading state is updated.
                if (null == result || null == result.datas || result.datas.isEmpty()) {
                    updateLoadingState();
                    return;
                }

                // A refresh hands the page to appendRemarkPage, and a loadMore hands it to
                // showRemarkPage.
                if (refresh) {
                    mView.appendRemarkPage(result);
                } else {
                    mView.showRemarkPage(result);
                }
            }

            @Override
            public void onError(String status, String reason) {
                super.onError(status, reason);
                updateLoadingState();
                if (!refresh) {
                    FollowPathPresenter.this.page--;
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String reason) {
                super.onFailure(status, reason);
                updateLoadingState();
                if (!refresh) {
                    FollowPathPresenter.this.page--;
                }
            }

            // Shared by empty results, errors and failures. Which view call it makes depends only on
            // whether this load was a refresh.
            private void updateLoadingState() {
                if (refresh) {
                    mView.hideLoading();
                } else {
                    mView.showLoading();
                }
            }
        });
    }
}
