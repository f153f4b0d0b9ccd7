package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.uranus.common.mvp.BaseView;

/**
 * Declares only the loading state, shown while work runs and hidden after.
 */
public interface StateView extends BaseView {

    void showLoading();
    void hideLoading();
}
