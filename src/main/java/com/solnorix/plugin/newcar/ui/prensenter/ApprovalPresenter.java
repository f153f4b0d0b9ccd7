/*
 * Drives the wish-order approval screen: it loads an order, decides from its approval status which
 * buttons the view shows, and sends close, approve, pass and reject requests. Each load and submit
 * runs through executeWithProgress as an anonymous task whose overrides call super first and then
 * update the view held in mView. loadApprovalInfo and loadWishOrderDetail share fetchOrderDetail,
 * which turns the task's success and error hooks into two Callback objects. Free-text comments and
 * remarks are URL-encoded as UTF-8 before they are sent, and every successful submit ends in
 * onCommitSuccess.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import android.text.TextUtils;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.ApprovalPassTask;
import com.solnorix.plugin.newcar.httptask.ApprovalRejectTask;
import com.solnorix.plugin.newcar.httptask.CloseApproveOrderTask;
import com.solnorix.plugin.newcar.httptask.GetAuditOptRecordTask;
import com.solnorix.plugin.newcar.httptask.GetNewTruckOrderDetailTask;
import com.solnorix.plugin.newcar.httptask.GetWishOrderTask;
import com.solnorix.plugin.newcar.httptask.SubmitLeaderApproveTask;
import com.solnorix.plugin.newcar.httptask.SubmitRiskControlApproveTask;
import com.solnorix.plugin.newcar.ui.approval.WishOrderDetailView;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.SysInfoHelper;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApprovalPresenter extends BasePresenter<WishOrderDetailView> {

    public ApprovalPresenter(WishOrderDetailView view) {
        super(view);
    }

    /**
     * Loads the order and prepares the approval screen. A missing wish order or a missing audit
     * record shows a toast and ends with showSubmitSuccess, which is also the only call the error
     * path makes; otherwise the buttons are set from the approval status before the view is made
     * editable and filled.
     */
    public void loadApprovalInfo(String orderNo, String bizType, String bizTaskNo) {
        fetchOrderDetail(orderNo, bizType, bizTaskNo, new Callback<NewTruckList>() {
            @Override
            public void onResult(Result<NewTruckList> result) {
                if (result == null || result.data == null || result.data.wishOrderResult == null) {
                    mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    mView.showSubmitSuccess();
                    return;
                }

                WishOrderResult wishOrderResult = result.data.wishOrderResult;
                if (wishOrderResult.auditOptRecordResult == null) {
                    mView.showToast(mView.getActivity().getString(R.string.approval_no_find_node_info));
                    mView.showSubmitSuccess();
                    return;
                }
                // Button state comes from the audit record's aprStatus together with the order's
                // own status; updateViewByStatus may call finishPage, yet the view is still made
                // editable and filled afterwards.
                updateViewByStatus(wishOrderResult.auditOptRecordResult.aprStatus,
                        wishOrderResult.status);
                mView.setEditable(true);
                mView.showWishOrder(wishOrderResult);
            }
        }, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
                mView.showSubmitSuccess();
            }
        });
    }

    /**
     * Reloads the same order detail as loadApprovalInfo but only hands the wish order to
     * showWishOrderUpdate, with no audit-record check and no change to buttons or editability.
     */
    public void loadWishOrderDetail(String orderNo, String bizType, String bizTaskNo) {
        fetchOrderDetail(orderNo, bizType, bizTaskNo, new Callback<NewTruckList>() {
            @Override
            public void onResult(Result<NewTruckList> result) {
                if (result == null || result.data == null || result.data.wishOrderResult == null) {
                    mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    mView.showSubmitSuccess();
                    return;
                }

                WishOrderResult wishOrderResult = result.data.wishOrderResult;
                mView.showWishOrderUpdate(wishOrderResult);
            }
        }, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
                mView.showSubmitSuccess();
            }
        });
    }

    /**
     * Builds the request map and runs the detail task. Success is forwarded as a Result wrapping
     * the NewTruckList, which may be null, and errors as a Result wrapping the error message;
     * bizType is sent under the key taskType.
     */
    private void fetchOrderDetail(String orderNo, String bizType, String bizTaskNo, final Callback<NewTruckList>
            callback, final Callback<String> errorCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("taskType", bizType);
        // taskNo is sent only when bizTaskNo is neither null nor empty, so an empty task number
        // leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(bizTaskNo)) {
            params.put("taskNo", bizTaskNo);
        }
        executeWithProgress(new GetNewTruckOrderDetailTask(params) {
            @Override
            public void onSuccess(NewTruckList data) {
                super.onSuccess(data);
                callback.onResult(new Result<>(data));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                errorCallback.onResult(new Result<>(errorMsg));
            }
        });
    }

    /**
     * Maps the approval status to the two flags of setButtonsVisible: 35 gives (true, false), 37,
     * 57 and 75 give (false, true), and any other value leaves the buttons untouched. In the
     * matched cases the page is also finished whenever the order status differs from
     * NewCarOrderStatus.DONE.code.
     */
    private void updateViewByStatus(int aprStatus, int status) {
        // button visibility depends on the current approval status
        switch (aprStatus) {
            case 35:
                mView.setButtonsVisible(true, false);
                if (NewCarOrderStatus.DONE.code != status) {
                    mView.finishPage();
                }
                break;
            case 37:
            case 57:
            case 75:
                mView.setButtonsVisible(false, true);
                if (NewCarOrderStatus.DONE.code != status) {
                    mView.finishPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only aprStatus 70 has an effect here, asking the view to show loading; every other value
     * does nothing.
     */
    private void handleNodeStatus(int aprStatus) {
        if (aprStatus == 70) {
            mView.showLoading();
        }
    }

    /**
     * Closes the order identified by wishOrderResult.orderNo with the close code, the encoded
     * remark and the tag ids; a null order shows a toast and sends nothing.
     */
    public void closeApproveOrder(WishOrderResult wishOrderResult, String closeCode, String remark,
            List<Long> tags) {
        if (wishOrderResult == null) {
            mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
            return;
        }

        // A null or empty remark is sent as an empty string and a non-empty one is URL-encoded. A
        // null from the encoder means encoding failed and a toast was already shown, so the
        // request is dropped.
        String encodeRemark = StringUtils.isEmpty(remark) ? "" : urlEncodeUtf8(remark);
        if (encodeRemark == null) {
            return;
        }

        executeWithProgress(new CloseApproveOrderTask(CloseApproveOrderTask.getParams(wishOrderResult.orderNo,
                closeCode, encodeRemark, tags)) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                onCommitSuccess();
            }
        });

    }

    /**
     * Sends a leader approval built from the order's finance and truck data. Both sub-objects are
     * checked here because buildApprovalParams reads fields from each of them.
     */
    public void submitLeaderApprove(WishOrderResult wishOrderResult, String auditComment) {
        if (wishOrderResult == null || wishOrderResult.wishOrderFinanceResult == null ||
                wishOrderResult.wishTruckResult == null) {
            mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
            return;
        }

        // orders in status 75 go through risk control approval instead
        if (wishOrderResult.auditOptRecordResult.aprStatus == 75) {
            // The raw comment is handed over unchanged because submitRiskControlApprove repeats
            // the null checks and encodes the comment itself; encoding it here first would encode
            // it twice.
            submitRiskControlApprove(wishOrderResult, auditComment);
            return;
        }

        // Same rule as the close remark: empty becomes an empty string, and a failed encoding
        // stops the submit.
        String encodeComment = StringUtils.isEmpty(auditComment) ? "" : urlEncodeUtf8(auditComment);
        if (encodeComment == null) {
            return;
        }

        executeWithProgress(new SubmitLeaderApproveTask(buildApprovalParams(wishOrderResult,
                encodeComment)) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                onCommitSuccess();
            }
        });
    }

    /**
     * Uses the same checks, encoding and parameters as submitLeaderApprove but sends them through
     * the risk-control task. It is public and does not test aprStatus itself.
     */
    public void submitRiskControlApprove(WishOrderResult wishOrderResult, String auditComment) {
        if (wishOrderResult == null || wishOrderResult.wishOrderFinanceResult == null ||
                wishOrderResult.wishTruckResult == null) {
            mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
            return;
        }

        String encodeComment = StringUtils.isEmpty(auditComment) ? "" : urlEncodeUtf8(auditComment);
        if (encodeComment == null) {
            return;
        }

        executeWithProgress(new SubmitRiskControlApproveTask(buildApprovalParams(wishOrderResult,
                encodeComment)) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                onCommitSuccess();
            }
        });
    }

    /**
     * Passes an approval for orderNo alone, with parameters from ParamsUtils.getLeadApprovalParams
     * instead of the full finance data, so no wish-order object is needed.
     */
    public void passApproval(String orderNo, String auditComment) {
        String encodeComment = StringUtils.isEmpty(auditComment) ? "" : urlEncodeUtf8(auditComment);
        if (encodeComment == null) {
            return;
        }

        executeWithProgress(new ApprovalPassTask(ParamsUtils.getLeadApprovalParams(orderNo, encodeComment)) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                onCommitSuccess();
            }
        });
    }

    /**
     * Mirrors passApproval with the reject task; both use the same parameter builder, so only the
     * task type separates a pass from a reject.
     */
    public void rejectApproval(String orderNo, String auditComment) {
        String encodeComment = StringUtils.isEmpty(auditComment) ? "" : urlEncodeUtf8(auditComment);
        if (encodeComment == null) {
            return;
        }

        executeWithProgress(new ApprovalRejectTask(ParamsUtils.getLeadApprovalParams(orderNo
                , encodeComment)) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                onCommitSuccess();
            }
        });
    }

    /**
     * Fetches the wish order by bizTaskNo, which is sent under the orderNo key. Failure, error, a
     * null result and a result without an audit record all end with a toast and showSubmitSuccess;
     * only a complete result reaches handleNodeStatus and showWishOrder.
     */
    public void loadWishOrder(String bizTaskNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", bizTaskNo);
        executeWithProgress(new GetWishOrderTask(params) {
            @Override
            public void onSuccess(WishOrderResult data) {
                super.onSuccess(data);
                if (data == null) {
                    mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                    mView.showSubmitSuccess();
                    return;
                }

                if (data.auditOptRecordResult == null) {
                    mView.showToast(mView.getActivity().getString(R.string.approval_no_find_node_info));
                    mView.showSubmitSuccess();
                    return;
                }

                handleNodeStatus(data.auditOptRecordResult.aprStatus);
                mView.showWishOrder(data);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                mView.showSubmitSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                mView.showToast(mView.getActivity().getString(R.string.approval_no_find_wish_order));
                mView.showSubmitSuccess();
            }
        });
    }

    /**
     * Flattens the order into ParamsUtils.getApprovalParams. Callers must already have checked
     * wishOrderFinanceResult and wishTruckResult for null, since both are dereferenced here;
     * truckPrice comes from the order itself and the other prices from the truck result.
     */
    private Map<String, Object> buildApprovalParams(WishOrderResult wishOrderResult, String commentRemark) {
        return ParamsUtils.getApprovalParams(wishOrderResult.orderNo, wishOrderResult.wishOrderFinanceResult.paymentRate,
                wishOrderResult.wishOrderFinanceResult.loanPeriod, wishOrderResult.wishTruckResult.trailerPrice,
                wishOrderResult.truckPrice, wishOrderResult.wishTruckResult.truckTotalPrice,
                wishOrderResult.wishOrderFinanceResult.annualInterestRate, commentRemark);
    }

    /**
     * Shared end of every successful submit: loading is hidden, a success toast is shown, and then
     * showSubmitSuccess is called.
     */
    private void onCommitSuccess() {
        mView.hideLoading();
        mView.showToast(mView.getActivity().getString(R.string.approval_commit_success));
        mView.showSubmitSuccess();
    }

    /**
     * Returns null instead of throwing when the charset is rejected, after showing a toast, and
     * callers treat null as the signal to stop. UTF-8 is a charset every Java platform must
     * support, so the catch branch is not expected to run.
     */
    private String urlEncodeUtf8(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            mView.showToast(mView.getActivity().getString(R.string.approval_encode_failed));
        }
        return null;
    }

    /**
     * Fetches the tags stored under the key task.close.tag and passes the list straight to
     * showTags. The returned task is registered through addToHttpTasks instead of being started
     * with executeWithProgress.
     */
    public void loadCloseTags() {
        addToHttpTasks(SysInfoHelper.getTagList(mView.getActivity(), "task.close.tag", new Callback<List<TagInfo>>() {
            @Override
            public void onResult(Result<List<TagInfo>> result) {
                mView.showTags(result.data);
            }
        }, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {

            }
        }));
    }

    /**
     * Loads only the audit record for orderNo. A null record shows a toast, while failure and
     * error end with showSubmitSuccess without a toast, unlike loadWishOrder.
     */
    public void loadAuditOptRecord(String orderNo) {
        executeWithProgress(new GetAuditOptRecordTask(GetAuditOptRecordTask.getParams(orderNo)) {
            @Override
            public void onSuccess(AuditOptRecordResult data) {
                super.onSuccess(data);
                if (data == null) {
                    mView.showToast(mView.getActivity().getString(R.string.approval_no_find_node_info));
                    mView.showSubmitSuccess();
                    return;
                }

                handleNodeStatus(data.aprStatus);
                mView.showAuditRecord(data);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                mView.showSubmitSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                mView.showSubmitSuccess();
            }
        });
    }
}
