/*
 * Fragment base that owns a presenter and releases it on destroy, before the fragment cancels its
 * own tasks.
 */
package com.solnorix.plugin.newcar.ui.base;

public abstract class BasePresenterFragment<T extends BasePresenter2> extends BaseFragment2 {

    protected T presenter;

    @Override
    public void onDestroy() {
        if (presenter!=null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
