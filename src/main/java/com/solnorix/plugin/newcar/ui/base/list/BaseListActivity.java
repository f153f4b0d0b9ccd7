/*
 * Gives list screens a shared skeleton: a pull-to-refresh, load-more SwipeMenuListView with an
 * optional empty-state text, driven by a presenter that subclasses supply. onCreate builds the
 * presenter and adapter, attaches the adapter and starts the first load. Header pulls restart from
 * the first page, and footer pulls ask for the next one. The presenter calls back through the
 * BaseListView methods to fill, extend or clear the adapter, toggle the empty view and stop the
 * refresh animations.
 */
package com.solnorix.plugin.newcar.ui.base.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类列表模板：Header：无， Content：列表数据 Empty：空数据的时候出现， Footer：自动加载更多
 * 可通过此类与{@link BaseSearchListActivity}去让Activity继承{@link BaseListActivity} or
 * {@link BaseSearchListActivity}
 */

public abstract class BaseListActivity<DataType> extends BaseActivity implements BaseListView<DataType> {
    private SwipeMenuListView listView;
    /**
     * May be null when the layout lacks tv_no_data, in which case setEmptyVisible does nothing.
     */
    private TextView emptyView;

    protected BaseWLQQAdapter<DataType> adapter;
    protected BaseListPresenter<DataType> presenter;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = createPresenter();
        if (presenter == null) {
            throw new IllegalArgumentException("Presenter is NULL for " + getClassName());
        }

        adapter = createAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("List adapter is NULL for " + getClassName());
        }
        // listView must already have been found by setupView here, otherwise this call fails.
        listView.setAdapter(adapter);

        // The first load runs as soon as the screen is created, using getRequestArgs as the query.
        refresh();
    }

    @Override
    protected void setupView() {
        super.setupView();

        listView = (SwipeMenuListView) findViewById(R.id.lv_data);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        // Only the list is mandatory; a missing empty view is tolerated.
        if (listView == null) {
            throw new IllegalArgumentException("Layout is wrong for " + getClassName() + ", R.id.lv_data is required");
        }

        listView.setFooterNoMoreDataString(getFooterNoMoreText());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        listView.setOnHeaderRefreshListener(new HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        listView.setOnFooterRefreshListener(new FooterRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is taken by the list header, so positions are shifted by one: tapping
                // the first data row gives position 1 and adapter item 0.
                onListItemClick(adapter.getItem(position - 1), position);
            }
        });
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setData(List<DataType> data) {
        // Null is replaced with an empty list so the adapter never receives null; update replaces
        // the contents, while addItems below appends.
        adapter.update(data == null ? new ArrayList<DataType>() : data);
    }

    @Override
    public void addData(List<DataType> data) {
        adapter.addItems(data == null ? new ArrayList<DataType>() : data);
    }

    @Override
    public void clearData() {
        adapter.clear();
    }

    @Override
    public void disableFooterRefresh() {
        listView.setRefreshFooterEnable(false);
    }

    @Override
    public void finishRefresh() {
        // Ends both the load-more footer and the pull-down header, since the presenter calls this
        // after either kind of request.
        listView.endFooterLoading();
        listView.collapseHeaderSilently();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A presenter that registered as a lifecycle observer may also get ON_DESTROY itself; a
        // second call finds its task list already cleared.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    protected void refresh() {
        // The footer is re-enabled and reset first because an earlier final page may have disabled
        // it, and a new query starts again from page one.
        setEmptyVisible(false);
        listView.setRefreshFooterEnable(true);
        listView.resetFooter();

        presenter.load(getRequestArgs());
    }

    protected void loadNextPage() {
        presenter.loadMore();
    }

    protected void onListItemClick(DataType item, int position) {
    }

    protected SwipeMenuListView getListView() {
        return listView;
    }

    protected abstract BaseListPresenter<DataType> createPresenter();

    protected abstract BaseWLQQAdapter<DataType> createAdapter();

    /**
     * 此处获取的参数是刷新列表时需要传递给服务器的自定义参数
     */
    protected abstract Object[] getRequestArgs();

    protected abstract String getFooterNoMoreText();
}
