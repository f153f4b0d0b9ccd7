/*
 * Shows the user's submitted orders in a pull-to-refresh list that loads page by page.
 * refreshData() restarts from page 1 and clears the list, and loadMore() asks for the next page;
 * both send GetSubmitOrderListTask through queryData(). mIsFirst and mPageNumber are shared
 * between a request and its callbacks to decide whether to clear rows, show the empty view or roll
 * back the page number. The first load starts from setupView().
 */
package com.solnorix.plugin.newcar.activity;

import android.view.View;
import android.widget.TextView;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.SubmitOrderListAdapter;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetSubmitOrderListTask;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitOrderListActivity extends BaseNewCarActivity {
    private static final int PAGE_SIZE = 15;

    private SubmitOrderListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; rows are added and cleared only through the adapter.
     */
    private final ArrayList<WishOrderResult> mData = new ArrayList<>();

    private SwipeMenuListView mLvData;

    private TextView mTvNoData;

    private int mPageNumber = 1;
    /**
     * True while the current request is a refresh: old rows are cleared before sending, and the
     * empty view may be shown.
     */
    private boolean mIsFirst;

    @Override
    protected int getTitleResourceId() {
        return R.string.title_has_submit_new_car_order;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_submit_order_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mLvData = (SwipeMenuListView) findViewById(R.id.lv_data);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mAdapter = new SubmitOrderListAdapter(this, mData);
        mLvData.setAdapter(mAdapter);
        refreshData();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mLvData.setOnHeaderRefreshListener(new HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mLvData.setOnFooterRefreshListener(new FooterRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore();
            }
        });
    }

    /**
     * Re-enables the footer that a short or empty page disabled, then requests page 1.
     */
    private void refreshData() {
        mLvData.resetFooter();
        mLvData.setRefreshFooterEnable(true);
        mIsFirst = true;
        mPageNumber = 1;
        queryData(getHashMapParams());
    }

    private void loadMore() {
        mPageNumber++;
        mIsFirst = false;
        queryData(getHashMapParams());
    }

    private Map<String, Object> getHashMapParams() {
        final Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("ps", PAGE_SIZE);
        hashMap.put("pn", mPageNumber);
        return hashMap;
    }

    /**
     * Rows are cleared before the request on a refresh, so a failed refresh leaves the list empty
     * with the no-data view showing.
     */
    private void queryData(final Map<String, Object> params) {
        hideNoDataView();
        clearDataIfNeed();
        executeWithProgress(new GetSubmitOrderListTask(params) {
            @Override
            public void onSuccess(final List<WishOrderResult> result) {
                super.onSuccess(result);
                cancelRefresh();
                if (CollectionUtils.isEmpty(result)) {
                    showNoDataViewIfNeed();
                    mLvData.setRefreshFooterEnable(false);
                } else {
                    mAdapter.append(result);
                    // A short page means there is no more data: with PAGE_SIZE 15, a page of 15
                    // keeps the footer and a page of 7 disables it.
                    if (result.size() < PAGE_SIZE) {
                        mLvData.setRefreshFooterEnable(false);
                    }
                }
            }

            @Override
            public void onError(final String errorCode, final String errorMsg) {
                super.onError(errorCode, errorMsg);
                cancelRefresh();
                // A failed load-more rolls back the page number so the next pull asks for the same
                // page again, e.g. page 3 fails and pn returns to 2.
                if (!mIsFirst) {
                    mPageNumber--;
                }
                showNoDataViewIfNeed();
            }

            @Override
            public void onFailure(final WlqqTaskResult.Status status, final String errorMsg) {
                super.onFailure(status, errorMsg);
                if (!mIsFirst) {
                    mPageNumber--;
                }
                showNoDataViewIfNeed();
                cancelRefresh();
            }
        });
    }

    /**
     * The empty view appears only on a refresh; an empty or failed later page keeps the rows
     * already shown.
     */
    private void showNoDataViewIfNeed() {
        if (mIsFirst) {
            mTvNoData.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoDataView() {
        mTvNoData.setVisibility(View.GONE);
    }

    private void clearDataIfNeed() {
        if (mIsFirst) {
            mAdapter.clear();
        }
    }

    /**
     * Stops both the footer and header loading indicators once any result arrives.
     */
    private void cancelRefresh() {
        mLvData.endFooterLoading();
        mLvData.collapseHeaderSilently();
    }
}
