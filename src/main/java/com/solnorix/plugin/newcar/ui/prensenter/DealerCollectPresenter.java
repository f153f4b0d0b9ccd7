/*
 * Backs a dealer form: it loads the brand names already linked to a supplier, loads the full brand
 * list and submits a dealer. Each request runs through executeWithProgress as an anonymous task
 * that calls super before updating the view. Only success is overridden, so errors are left to the
 * task's own handling.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.plugin.newcar.httptask.GetBrandListTask;
import com.solnorix.plugin.newcar.httptask.GetSupplierBrandNameListTask;
import com.solnorix.plugin.newcar.httptask.SubmitDealerTask;
import com.solnorix.plugin.newcar.ui.approval.TruckListView;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DealerCollectPresenter extends BasePresenter<TruckListView> {

    public DealerCollectPresenter(TruckListView view) {
        super(view);
    }

    /**
     * Turns each brand name for supplier id into a TagInfo marked as chosen, so every linked brand
     * starts out selected; a null or empty list leaves the tags untouched.
     */
    public void loadSupplierBrandNames(long id) {
        executeWithProgress(new GetSupplierBrandNameListTask(GetSupplierBrandNameListTask.getParams(id)) {
            @Override
            public void onSuccess(List<String> data) {
                super.onSuccess(data);

                if (!CollectionUtils.isEmpty(data)) {
                    List<TagInfo> tagInfoList = new ArrayList<>();
                    for (String tag : data) {
                        TagInfo tagInfo = new TagInfo();
                        tagInfo.tagName = tag;
                        tagInfo.isChoose = true;
                        tagInfoList.add(tagInfo);
                    }

                    mView.showTags(tagInfoList);
                }
            }
        });
    }

    /**
     * A null page or an empty list shows a brand-loading error toast and leaves the truck list
     * unchanged.
     */
    public void loadBrandList() {
        executeWithProgress(new GetBrandListTask(GetBrandListTask.getParams()) {
            @Override
            public void onSuccess(PageResult<TruckItemResult> data) {
                super.onSuccess(data);
                if (data == null || CollectionUtils.isEmpty(data.datas)) {
                    mView.showToast(mView.getActivity().getString(R.string.new_car_dealer_get_brand_error));
                    return;
                }

                mView.showTrucks(data.datas);
            }
        });
    }

    /**
     * After a successful submit the view gets a success toast and then a showLoading call.
     */
    public void submitDealer(Dealer dealer) {
        executeWithProgress(new SubmitDealerTask(SubmitDealerTask.getParams(dealer)) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                mView.showToast(mView.getActivity().getString(R.string.submit_succeed));
                mView.showLoading();
            }
        });
    }
}
