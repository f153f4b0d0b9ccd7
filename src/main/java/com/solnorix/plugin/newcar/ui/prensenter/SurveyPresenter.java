package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.httptask.GetLoanOrderTask;
import com.solnorix.plugin.newcar.ui.approval.ActionStateView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 调查页面Presenter
 * </pre>
 */
public class SurveyPresenter extends BasePresenter<ActionStateView> {

    public SurveyPresenter(ActionStateView view) {
        super(view);
    }

    /**
     * The order number is sent under the key "wishOrderNo". A null result changes no view state.
     * Status 30 binds and shows the action buttons, and any other status hides them.
     */
    public void loadLoanOrder(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("wishOrderNo", orderNo);
        executeWithProgress(new GetLoanOrderTask(params) {
            @Override
            public void onSuccess(LoanOrderResult result) {
                super.onSuccess(result);
                if (result != null) {
                    int status = result.status;
                    if (status == 30) {
                        mView.bindActionListeners();
                        mView.showActionButtons();
                    } else {
                        mView.hideActionButtons();
                    }
                }
            }
        });
    }

}
