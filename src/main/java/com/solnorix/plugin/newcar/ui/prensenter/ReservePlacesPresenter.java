/*
 * Submits a reserve-places request in two chained network steps: the shop picture is uploaded
 * first, and the path the server returns fills the picture field of the reservation submit. A
 * successful submit shows a toast, tells RefreshOrderListManager listeners to reload, and finishes
 * the activity.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.plugin.newcar.httptask.SubmitReservePlacesTask;
import com.solnorix.plugin.newcar.httptask.UploadShopPicTask;
import com.solnorix.plugin.newcar.ui.approval.EmptyView2;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.uranus.common.mvp.BasePresenter;

/**
 * <pre>
 *     desc   : 预约抢车PRensenter
 * </pre>
 */
public class ReservePlacesPresenter extends BasePresenter<EmptyView2> {

    public ReservePlacesPresenter(EmptyView2 view) {
        super(view);
    }

    /**
     * 预约抢车：上传门店图片，成功后提交预约资料
     */
    public void uploadShopPicAndSubmit(final ReservePlacesInfoResult contractInfo, final Dealer currentShopInfo, final String arriveTime, final String isLoan, String picPath, final String wishRemark) {
        // Only onSuccess is overridden, so the submit starts only after a successful upload;
        // upload failures get just the base task's handling.
        executeWithProgress(new UploadShopPicTask(ParamsUtils.getUploadFileParams(picPath)) {
            @Override
            public void onSuccess(String path) {
                super.onSuccess(path);
                // The path returned by the upload, not the local picPath, goes into the submit
                // request.
                submitReservePlaces(contractInfo, currentShopInfo, arriveTime, isLoan, path, wishRemark);
            }
        });
    }

    /**
     * 预约抢车：提交预约资料
     */
    public void submitReservePlaces(ReservePlacesInfoResult result, Dealer currentShopInfo, String arriveTime, String isLoan, String path, String wishRemark) {
        executeWithProgress(new SubmitReservePlacesTask(
                SubmitReservePlacesTask.getParams(result, currentShopInfo, arriveTime, isLoan, path, wishRemark)) {
            @Override
            public void onSuccess(Void voidResult) {
                super.onSuccess(voidResult);
                mView.showToast(mView.getActivity().getString(R.string.lable_submit_success));
                // Listeners are notified before finish so the order list reflects the new
                // reservation when the user returns to it.
                RefreshOrderListManager.getInstance().notifyChange(true);
                mView.getActivity().finish();
            }
        });
    }
}
