/*
 * Generic order list view that adds nothing to BaseListView for its DataType.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.ui.base.list.BaseListView;

public interface OrderListView<DataType> extends BaseListView<DataType> {
}
