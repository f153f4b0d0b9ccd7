/*
 * Display contract for a list of dealers, with a separate call for the loading state.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

public interface DealerListView extends BaseView {
    void showDealers(List<Dealer> dealers);
    void showLoading();
}
