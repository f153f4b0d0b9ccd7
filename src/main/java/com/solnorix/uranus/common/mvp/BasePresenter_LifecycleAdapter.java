/*
 * Routes lifecycle events to a BasePresenter without reflection. Only ON_DESTROY is forwarded, to
 * onDestroy, and ON_ANY dispatches return at once. When a logger is given, its approveCall decides
 * whether the call runs, so onDestroy is not invoked twice for one event.
 */
package com.solnorix.uranus.common.mvp;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BasePresenter_LifecycleAdapter implements GeneratedAdapter {

    final BasePresenter mReceiver;

    BasePresenter_LifecycleAdapter(BasePresenter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
                return;
            }
        }
    }
}
