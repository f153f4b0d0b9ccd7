/*
 * Loads the list of collected suppliers, optionally filtered by enabled state, and hands it to the
 * view; errors and failures call showLoading on the view.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.httptask.GetCollectSupplierListTask;
import com.solnorix.plugin.newcar.ui.approval.DealerListView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealerCollectListPresenter extends BasePresenter<DealerListView> {

    public DealerCollectListPresenter(DealerListView view) {
        super(view);
    }

    /**
     * state is sent unchanged as isEnable for every value except 3, and the returned list goes to
     * showDealers without any null or empty check.
     */
    public void loadCollectSuppliers(int state) {
        Map<String, Object> params = new HashMap<>();
        // state 3 requests suppliers regardless of their enabled flag
        if (state != 3) {
            params.put("isEnable", state);
        }
        executeWithProgress(new GetCollectSupplierListTask(params) {
            @Override
            public void onSuccess(List<Dealer> data) {
                super.onSuccess(data);
                mView.showDealers(data);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                mView.showLoading();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                mView.showLoading();
            }
        });
    }
}
