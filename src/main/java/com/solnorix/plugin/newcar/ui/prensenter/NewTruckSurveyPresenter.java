/*
 * Fetches one order's new-truck survey through a progress-wrapped task and shows the
 * LoanOrderResult in the view on success. Both failure paths, a failed status and a server error,
 * finish the host activity after the base handling runs, so the screen does not stay open without
 * survey data.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.httptask.GetNewTruckSurveyInfoTask;
import com.solnorix.plugin.newcar.ui.approval.LoanOrderView;
import com.solnorix.plugin.newcar.ui.base.BasePresenter2;

/**
 * <pre>
 *     desc   : 新车调查Presenter
 * </pre>
 */
public class NewTruckSurveyPresenter extends BasePresenter2<LoanOrderView> {

    public NewTruckSurveyPresenter(LoanOrderView view) {
        super(view);
    }

    /**
     * 获取新车调查信息
     *
     * @param orderNo 订单号
     */
    public void loadNewTruckSurvey(String orderNo) {
        executeWithProgress(new GetNewTruckSurveyInfoTask(GetNewTruckSurveyInfoTask.getParams(orderNo)) {
            @Override
            public void onSuccess(LoanOrderResult result) {
                super.onSuccess(result);
                // Reached only on success, and the result goes to the view with no null check
                // here.
                view.showLoanOrder(result);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                view.getHostActivity().finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                view.getHostActivity().finish();
            }
        });
    }
}
