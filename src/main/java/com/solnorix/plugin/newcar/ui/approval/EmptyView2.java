/*
 * Declares no methods beyond those BaseView already carries.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.uranus.common.mvp.BaseView;

public interface EmptyView2 extends BaseView {

}
