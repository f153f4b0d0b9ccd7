package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.uranus.common.mvp.BaseView;

/**
 * Covers the action buttons only: their listeners, and showing or hiding them.
 */
public interface ActionStateView extends BaseView {

    void bindActionListeners();
    void showActionButtons();
    void hideActionButtons();
}
