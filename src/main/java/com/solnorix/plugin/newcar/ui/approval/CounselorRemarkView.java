/*
 * Display contract for paged counselor remark results, with separate show and append calls taking
 * a PageResult, plus empty and loading states.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.common.mvp.BaseView;

public interface CounselorRemarkView extends BaseView {
    void showRemarkPage(PageResult<CounselorRemarkResult> result);
    void appendRemarkPage(PageResult<CounselorRemarkResult> result);
    void showEmpty();
    void hideLoading();
    void showLoading();
}
