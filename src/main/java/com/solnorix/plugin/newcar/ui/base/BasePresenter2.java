/*
 * Presenter base that holds a view implementing ActivityProvider and a list of started tasks,
 * created on first use. release cancels and clears those tasks and drops the view;
 * BasePresenterFragment calls it on destroy.
 */
package com.solnorix.plugin.newcar.ui.base;

import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter2<T extends ActivityProvider> {

    private List<BasePluginTask> tasks;
    protected T view;

    protected BasePresenter2(T provider){
        view = provider;
    }

    protected void addTask(BasePluginTask task){
        if (tasks == null){
            tasks = new ArrayList<>();
        }
        tasks.add(task);
    }

    protected void executeTask(BasePluginTask task){
        task.execute();
        addTask(task);
    }

    /**
     * view is null after this, so executeWithProgress, which asks the view for its host activity,
     * must not run after release.
     */
    public void release(){
        if (tasks!=null){
            for (BasePluginTask task: tasks){
                task.cancel();
            }
            tasks.clear();
        }
        view = null;
    }

    protected void executeWithProgress(BasePluginTask task){
        task.setProgressListener(new DefaultHttpProgress(view.getHostActivity()));
        executeTask(task);
    }

}
