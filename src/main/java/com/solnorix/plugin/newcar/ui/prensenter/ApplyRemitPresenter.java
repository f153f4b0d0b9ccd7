/*
 * Drives the remit application page. It loads the current remit order, loads the new-truck order
 * detail that holds the wish order, and submits either a remit or an approval request. Every HTTP
 * task goes through executeWithProgress, and each anonymous subclass calls super before it touches
 * the view. A remit submission starts at checkLoanApproval, which reaches the private submitRemit
 * only when the check returns false. submitApproval is a separate entry point, and both wish order
 * loads share fetchTruckOrder.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.ApplyEnterApproveTask;
import com.solnorix.plugin.newcar.httptask.ApplyRemitTask;
import com.solnorix.plugin.newcar.httptask.GetCurrRemitTask;
import com.solnorix.plugin.newcar.httptask.GetNewTruckOrderDetailTask;
import com.solnorix.plugin.newcar.httptask.IsNeedLoanApproveTask;
import com.solnorix.plugin.newcar.ui.approval.ApplyRemitView;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyRemitPresenter extends BasePresenter<ApplyRemitView> {


    public ApplyRemitPresenter(ApplyRemitView view) {
        super(view);
    }

    public void loadRemitOrder(String orderNo, String taskType) {
        GetCurrRemitTask task = new GetCurrRemitTask(GetCurrRemitTask.getCurrRemitTaskParams(orderNo, taskType)) {

            @Override
            public void onSuccess(final RemitOrderResult result) {
                super.onSuccess(result);
                // A null remit order is treated as not found: the error text is shown and the view
                // finished. A request error in onError finishes the view too.
                if (result == null) {
                    mView.showError(mView.getActivity().getString(R.string.apply_remit_no_find_tip));
                    mView.finish();
                } else {
                    mView.showRemitOrder(result);
                    // Hiding the loading state and enabling edits happen only on this branch,
                    // after the order has been rendered.
                    mView.hideLoading();
                    mView.enableEdit();
                }
            }

            @Override
            public void onError(String code, String description) {
                super.onError(code, description);
                mView.finish();
            }

        };
        executeWithProgress(task);
    }

    public void checkLoanApproval(final String currRemitNo, final String orderNo) {
        IsNeedLoanApproveTask task = new IsNeedLoanApproveTask(IsNeedLoanApproveTask.getParams(currRemitNo)) {
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                // When the task reports true, orderNo is passed to showMessage and nothing is
                // submitted. When it reports false, the code chains straight into submitRemit with
                // the same two numbers.
                if (result) {
                    mView.showMessage(orderNo);
                } else {
                    submitRemit(currRemitNo, orderNo);
                }
            }
        };
        executeWithProgress(task);
    }

    /**
     * Enters an approval for applyRemitNo under taskType. On success the progress is dismissed,
     * the submit-succeeded text shown and the view finished. This method does not override
     * onError.
     */
    public void submitApproval(String applyRemitNo, String taskType) {
        ApplyEnterApproveTask task = new ApplyEnterApproveTask(ApplyEnterApproveTask.getParams(applyRemitNo, taskType)) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                mView.dismissProgress();
                mView.showError(mView.getActivity().getString(R.string.submit_succeed));
                mView.finish();
            }
        };
        executeWithProgress(task);
    }

    /**
     * Reached only from checkLoanApproval after the check returns false. On success it ends the
     * page the same way submitApproval does.
     */
    private void submitRemit(String remitNo, String orderNo) {
        ApplyRemitTask task = new ApplyRemitTask(ApplyRemitTask.getParams(remitNo, orderNo)) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                mView.dismissProgress();
                mView.showError(mView.getActivity().getString(R.string.submit_succeed));
                mView.finish();
            }
        };
        executeWithProgress(task);
    }

    /**
     * Loads the wish order detail and then picks which action the page offers, based on
     * isShowEdit. A request error goes through the error callback straight to the load-failed
     * state.
     */
    public void loadWishOrderDetail(String orderNo, String taskType, String taskNo, final int isShowEdit) {
        fetchTruckOrder(orderNo, taskType, taskNo, new Callback<NewTruckList>() {
            @Override
            public void onResult(Result<NewTruckList> result) {
                // If result, data or wishOrderResult is null, the order counts as not found. The
                // not-found error and the load-failed state are shown, and no action is chosen.
                if (result == null || result.data == null || result.data.wishOrderResult == null) {
                    mView.showError(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    mView.showLoadFailed();
                    return;
                }
                mView.showWishOrderDetail(result.data.wishOrderResult);
                // Only exactly 1 selects the primary action; 0, 2 or any other value falls through
                // to the secondary action.
                if (isShowEdit == 1) {
                    mView.showPrimaryAction();
                } else {
                    mView.showSecondaryAction();
                }
            }
        }, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
                mView.showLoadFailed();
            }
        });
    }

    /**
     * Shows the wish order on its own, without choosing an action or showing the load-failed
     * state. A request error produces no view call here beyond what super.onError in
     * fetchTruckOrder does.
     */
    public void loadWishOrder(String orderNo, String taskType, String taskNo) {
        fetchTruckOrder(orderNo, taskType, taskNo, new Callback<NewTruckList>() {
            @Override
            public void onResult(Result<NewTruckList> result) {
                if (result == null || result.data == null || result.data.wishOrderResult == null) {
                    mView.showError(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    return;
                }
                mView.showWishOrder(result.data.wishOrderResult);
            }
        }, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
            }
        });
    }

    /**
     * orderNo and taskType always go into the request map, even when null. taskNo is added only
     * when StringUtils.isNotEmpty passes it; otherwise it is left out rather than sent. On success
     * the NewTruckList is wrapped in a Result for successCallback, and on error the description is
     * wrapped for errorCallback, each after super runs.
     */
    private void fetchTruckOrder(String orderNo, String taskType, String taskNo,
                                 final Callback<NewTruckList> successCallback, final Callback<String> errorCallback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("taskType", taskType);
        if (StringUtils.isNotEmpty(taskNo)) {
            paramsMap.put("taskNo", taskNo);
        }
        executeWithProgress(new GetNewTruckOrderDetailTask(paramsMap) {
            @Override
            public void onSuccess(final NewTruckList result) {
                super.onSuccess(result);
                successCallback.onResult(new Result<>(result));
            }

            @Override
            public void onError(String code, String description) {
                super.onError(code, description);
                errorCallback.onResult(new Result<>(description));
            }

        });
    }

}
