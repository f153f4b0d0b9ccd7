/*
 * Display contract for system info entries and tags. The page call carries a page index and a
 * total page count, while the show and append calls take plain lists. Error text and message text
 * arrive through separate calls.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

public interface SysInfoTagView extends BaseView {
    void showSysInfoPage(int pageIndex, int totalPage, List<SysInfo> result);
    void showTags(List<TagInfo> result);
    void showError(String description);
    void showMessage(String description);
    void showSelectedTags(List<TagInfo> result);
    void showSysInfos(List<SysInfo> result);
    void appendSysInfos(List<SysInfo> result);
    void hideLoading();
}
