/*
 * Contract a view meets for BasePresenter: toasts, its host Activity and a Lifecycle to observe.
 */
package com.solnorix.uranus.common.mvp;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

public interface BaseView {

    void showToast(int resId);

    void showToast(CharSequence msg);

    Activity getActivity();

    Lifecycle getLifecycle();
}
