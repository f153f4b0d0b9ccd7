package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.uranus.common.mvp.BaseView;

/**
 * Covers loading and empty states only, with no content callback.
 */
public interface ActionStateView extends BaseView {

    void showLoading();
    void hideLoading();
    void showEmpty();
}
