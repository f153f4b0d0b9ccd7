/*
 * Display contract for a wish order detail page. It covers the order and its updated form, its
 * audit record and tags, and the edit mode. It also sets the separate visibility of the primary
 * and secondary buttons, and handles loading, submit success and closing the page.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

/**
 * 意向单详情view
 */

public interface WishOrderDetailView extends BaseView {
    void showWishOrder(WishOrderResult result);
    void showAuditRecord(AuditOptRecordResult auditRecord);
    void showTags(List<TagInfo> result);
    void showWishOrderUpdate(WishOrderResult result);
    void showLoading();
    void setButtonsVisible(boolean visiblePrimary, boolean visibleSecondary);
    void setEditable(boolean editable);
    void hideLoading();
    void showSubmitSuccess();
    void finishPage();
}
