package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.uranus.common.mvp.BaseView;

/**
 * Declares only content and empty states; loading is not part of it.
 */
public interface StateView extends BaseView {

    void showContent();
    void showEmptyState();
}
