/*
 * Runs paged loading for a list view: load starts at page one with new query arguments, loadMore
 * moves to the next page, and each request builds pn/ps parameters, cancels any request still in
 * flight and executes a subclass-made task. Results arrive through handleResult or handleFailure,
 * which stop the refresh animations and decide, from the page number and total count, whether to
 * replace, append, show the empty state or stop paging. Every executed task is kept until
 * lifecycle ON_DESTROY, when each is cancelled and the view is released.
 */
package com.solnorix.plugin.newcar.ui.base.list;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类为分页列表的 Model + Presenter 基类
 */

public abstract class BaseListPresenter<DataType> implements LifecycleObserver {
    private final int pageSize;

    private List<BasePluginTask> pendingTasks;
    private BasePluginTask currentTask;

    protected BaseListView<DataType> view;
    private int page;
    private Object[] queryArgs;

    protected BaseListPresenter(BaseListView<DataType> view) {
        // The default page size is 15 rows.
        this(view, 15);
    }

    protected BaseListPresenter(BaseListView<DataType> view, int pageSize) {
        this.view = view;
        this.pageSize = pageSize;

        if (view.getLifecycle() != null) {
            view.getLifecycle().addObserver(this);
        }
    }

    public void load(Object... queryArgs) {
        this.page = 1;
        this.queryArgs = queryArgs;
        requestPage();
    }

    public void loadMore() {
        this.page++;
        requestPage();
    }

    private void requestPage() {
        // Cancelling the in-flight task keeps a slow earlier page from landing after a newer
        // request.
        if (currentTask != null) {
            currentTask.cancel();
        }

        currentTask = createTask(buildParams(queryArgs));
        if (currentTask != null) {
            executeTask(currentTask);
        }
    }

    protected void handleResult(PageResult<DataType> result) {
        currentTask = null;

        view.finishRefresh();

        if (result != null) {
            if (result.datas == null || result.datas.isEmpty()) {
                // An empty first page means there is no data at all, while an empty later page
                // only means paging has run out.
                if (page == 1) {
                    view.clearData();
                    view.setEmptyVisible(true);
                } else {
                    view.disableFooterRefresh();
                }
            } else {
                view.setEmptyVisible(false);
                if (page == 1) {
                    view.setData(result.datas);
                } else {
                    view.addData(result.datas);
                }

                // Worked example with pageSize 15 and tc 40: page 2 gives 30, so the footer stays;
                // page 3 gives 45 >= 40, so the footer is disabled.
                if (page * pageSize >= result.tc) {
                    view.disableFooterRefresh();
                }
            }
        }
    }

    protected void handleFailure() {
        currentTask = null;

        view.finishRefresh();

        if (page == 1) {
            view.clearData();
            view.setEmptyVisible(true);
        } else {
            // Rolls the page back so the next loadMore asks for the same page again: if page 2
            // fails, page returns to 1 and the next loadMore requests 2.
            page--;
        }
    }

    protected abstract BasePluginTask<PageResult<DataType>> createTask(Map<String, Object> params);

    protected void addTask(BasePluginTask task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<BasePluginTask>();
        }
        pendingTasks.add(task);
    }

    protected void executeTask(BasePluginTask task) {
        addTask(task);

        task.execute();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (pendingTasks != null) {
            for (BasePluginTask task : pendingTasks) {
                task.cancel();
            }
            pendingTasks.clear();
        }

        view = null;
    }

    protected void executeWithProgress(BasePluginTask task) {
        final DefaultHttpProgress progress = new DefaultHttpProgress(view.getActivity());
        task.setProgressListener(progress);
        executeTask(task);
    }

    /**
     * The base map carries only the paging keys; the query arguments are passed in for overrides
     * to add.
     */
    protected Map<String, Object> buildParams(Object... queryArgs) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pn", page); // 页码
        params.put("ps", pageSize); // 每页数量上限
        return params;
    }
}
