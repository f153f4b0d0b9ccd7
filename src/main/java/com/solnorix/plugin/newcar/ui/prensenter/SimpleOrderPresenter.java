/*
 * Ties a SimpleActionView to BasePresenter2 and adds no behaviour beyond the base constructor.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.plugin.newcar.ui.approval.SimpleActionView;
import com.solnorix.plugin.newcar.ui.base.BasePresenter2;

public class SimpleOrderPresenter extends BasePresenter2<SimpleActionView> {

    public SimpleOrderPresenter(SimpleActionView view) {
        super(view);
    }

}
