package com.solnorix.plugin.newcar.ui.base.list;

import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

/**
 * 刷新列表所需能力
 */
public interface BaseListView<DataType> extends BaseView {

    /**
     * 显示/隐藏没有数据的视图
     */
    void setEmptyVisible(boolean visible);

    /**
     * 刷新整个数据列表
     */
    void setData(List<DataType> data);

    /**
     * 清空列表
     */
    void clearData();

    /**
     * 追加数据
     */
    void addData(List<DataType> data);

    /**
     * 隐藏尾部加载更多布局，表示已经加载全部数据
     */
    void disableFooterRefresh();

    /**
     * 结束刷新，包括上拉加载更多和下拉刷新
     */
    void finishRefresh();
}
