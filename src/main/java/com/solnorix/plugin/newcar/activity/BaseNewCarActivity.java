/*
 * Keeps every task started through execute or executeWithProgress and cancels them all in
 * onDestroy; executeWithProgress only attaches a progress listener before taking the same path.
 */
package com.solnorix.plugin.newcar.activity;

import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewCarActivity extends BaseActivity {
    /**
     * Created on the first execute. Tasks are not removed when they finish, so the list grows with
     * each request until onDestroy clears it.
     */
    private List<BasePluginTask> mHttpTaskList;

    protected void execute(BasePluginTask task) {
        //添加到任务列表
        if (null == mHttpTaskList) {
            mHttpTaskList = new ArrayList<>();
        }
        mHttpTaskList.add(task);
        //开始网络请求
        task.execute();
    }

    protected void executeWithProgress(BasePluginTask task) {
        //添加进度回调
        task.setProgressListener(new DefaultHttpProgress(this));
        execute(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果请求的任务列表不为空
        if (null != mHttpTaskList) {
            for (BasePluginTask task : mHttpTaskList) {
                task.cancel();
            }
            mHttpTaskList.clear();
        }
    }
}
