/*
 * Base fragment that inflates the subclass layout, hands it to initViews, and turns visibility
 * hints and resume or pause into onVisibleToUser and onInvisibleToUser callbacks. Visibility
 * changes are reported only once the view exists, which viewCreated tracks. Tasks started through
 * executeTask or executeWithProgress go into a list that is created on first use, and all of them
 * are cancelled in onDestroy.
 */
package com.solnorix.plugin.newcar.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;
import com.solnorix.utils.CameraHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment2 extends Fragment {

    /**
     * Becomes true at the end of onCreateView. Until then setUserVisibleHint reports nothing,
     * because the views set up in initViews would not exist yet.
     */
    private boolean viewCreated = false;
    private List<BasePluginTask> pendingTasks;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    protected void onViewReady(){

    }

    /**
     * A hint change that arrives before the view exists is dropped. After that, true fires
     * onBecomeVisible then onVisibleToUser, and false fires onBecomeInvisible then
     * onInvisibleToUser.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (viewCreated) {
                onBecomeVisible();
                onVisibleToUser();
            }
        } else {
            if (viewCreated) {
                onBecomeInvisible();
                onInvisibleToUser();
            }
        }
    }


    /**
     * Resume and pause report only when the hint is true, so a fragment whose hint is false gets
     * no visibility callbacks from the host's resume or pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibleToUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisibleToUser();
        }
    }

    protected void onVisibleToUser() {
        CameraHelper.logInfo("BaseFragment", getClass().getSimpleName() + ": visibleToUser");
    }

    protected void onInvisibleToUser() {
        CameraHelper.logInfo("BaseFragment", getClass().getSimpleName() + ": invisibleToUser");
    }

    protected void onBecomeVisible() {
        CameraHelper.logDebug("BaseFragment", getClass().getSimpleName() + ": onVisible");
    }

    protected void onBecomeInvisible() {
        CameraHelper.logDebug("BaseFragment", getClass().getSimpleName() + ": onInvisible");
    }

    /**
     * Every task ever added is cancelled here, finished or not, and the list is then emptied. The
     * list is created only on the first addTask, so it may still be null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingTasks!=null){
            for (BasePluginTask task: pendingTasks){
                task.cancel();
            }
            pendingTasks.clear();
        }
    }

    protected void executeTask(BasePluginTask task){
        task.execute();
        addTask(task);
    }

    protected void addTask(BasePluginTask task){
        if (pendingTasks == null){
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    /**
     * Needs the fragment attached, since getActivity() supplies the context for the progress
     * indicator.
     */
    protected void executeWithProgress(BasePluginTask task){
        task.setProgressListener(new DefaultHttpProgress(getActivity()));
        executeTask(task);
    }

    public abstract int getLayoutId();
    protected void initViews(View view){}

}
