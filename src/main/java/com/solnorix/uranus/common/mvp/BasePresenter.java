/*
 * A presenter that registers itself as a lifecycle observer of its view and records every task
 * started through execute. When the view reaches ON_DESTROY, it cancels those tasks and drops the
 * view reference. Subclasses start requests through execute or executeWithProgress. mView is null
 * after onDestroy, so subclass code must not use it past that event.
 */
package com.solnorix.uranus.common.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter<T extends BaseView> implements LifecycleObserver {
    protected T mView;

    private List<BasePluginTask> mHttpTasks;

    /**
     * view is dereferenced at once, so it must not be null.
     */
    protected BasePresenter(T view) {
        mView = view;
        if (view.getLifecycle() != null) {
            view.getLifecycle().addObserver(this);
        }
    }

    protected void addToHttpTasks(BasePluginTask task) {
        if (mHttpTasks == null) {
            mHttpTasks = new ArrayList<>();
        }
        mHttpTasks.add(task);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        if (mHttpTasks != null) {
            for (BasePluginTask task : mHttpTasks) {
                task.cancel();
            }
            mHttpTasks.clear();
        }
        mView = null;
    }


    protected void execute(BasePluginTask pluginTask) {
        pluginTask.execute();
        // The task is recorded only after execute returns, so a task whose execute throws is never
        // tracked.
        addToHttpTasks(pluginTask);
    }

    protected void executeWithProgress(BasePluginTask pluginTask) {
        // Needs the view's activity, so the view must still be attached.
        pluginTask.setProgressListener(new DefaultHttpProgress(mView.getActivity()));
        execute(pluginTask);
    }

}
