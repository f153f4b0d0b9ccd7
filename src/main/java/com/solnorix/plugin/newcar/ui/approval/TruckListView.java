/*
 * Display contract for a list of truck items and a list of tags, plus a loading state call.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

public interface TruckListView extends BaseView {
    void showTrucks(List<TruckItemResult> trucks);
    void showLoading();
    void showTags(List<TagInfo> tagInfos);
}
