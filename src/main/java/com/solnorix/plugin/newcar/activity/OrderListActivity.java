/*
 * Shows a paged, searchable list of new-truck orders. The kind of list is fixed by the "type"
 * intent extra, and an optional status filter narrows it. setupView reads the type and closes the
 * screen when the extra is missing, or else binds the views, registers with
 * RefreshOrderListManager and loads page 1. The popup entries, search button, pull-to-refresh and
 * load-more all feed refreshData or loadMore, and both of those go through queryData. mPageNumber,
 * mIsFirst and mWorkStatus are shared state: a request reads them when it is built, and its
 * callbacks read mIsFirst again to decide whether to clear rows, show the empty view or roll the
 * page back.
 */
package com.solnorix.plugin.newcar.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.OrderListAdapter;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.httptask.GetOrderListTask;
import com.solnorix.plugin.newcar.ui.activity.ApplyRemitActivity;
import com.solnorix.plugin.newcar.ui.activity.ApprovalActivity;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.ChangeNotifier;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the Boolean change listener so that RefreshOrderListManager can ask this screen to
 * reload through onUpdate while it is registered.
 */
public class OrderListActivity extends BaseNewCarActivity implements ChangeNotifier.ChangeListener<Boolean> {
    private static final String STR_EXTRA_TYPE = "type";
    /**
     * Status value that means no filter: queryData sends no "status" key while mWorkStatus holds
     * it.
     */
    private static final int ALL = -1;
    /**
     * Sent as "ps" and also used as the end-of-list test, so a page with fewer rows than this
     * turns load-more off.
     */
    private static final int PAGE_SIZE = 15;
    private SwipeMenuListView mLvData;
    private TextView mTvNoData;
    private OrderListAdapter mAdapter;
    /**
     * Read from the intent. Type 1 gets the status popup in the title, and any other nonzero type
     * is fixed to status 30. Types 5, 7 and 8 also change which screen a tapped row opens.
     */
    private int mType;
    private int mWorkStatus = -1;
    private final ArrayList<NewTruckList> mData = new ArrayList<>();
    /**
     * One-based page sent as "pn". loadMore raises it before the request, and a failed later page
     * lowers it again so the same page is asked for on the next pull.
     */
    private int mPageNumber = 1;
    /**
     * True while the pending request is for page 1. The callbacks use it to decide whether a
     * success replaces the rows and whether an empty or failed answer shows the no-data view.
     */
    private boolean mIsFirst;
    private EditText mEtSearchCondition;
    private Button mBtnSearch;
    private LinearLayout mLlPopwindow;
    private TextView mTvAll;
    private TextView mTvPending;
    private TextView mTvDoing;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_order_all;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // A missing extra yields 0, which closes the screen without binding any views.
        mType = getIntent().getIntExtra(STR_EXTRA_TYPE, 0);

        if (mType == 0) {
            finish();
        } else {
            if (1 == mType) {
                mTitleBarWidget.setTitleDrawables(null, null, getResources().getDrawable(R.drawable.icon_black_arrow_down), null);
            } else {
                mTitleBarWidget.setTitleText(getString(R.string.new_car_order_pending));
                // Types other than 1 cannot change filter, so they keep this status for every
                // request, matching the pending title set above.
                mWorkStatus = 30;
            }
            mEtSearchCondition = (EditText) findViewById(R.id.et_search_condition);
            mBtnSearch = (Button) findViewById(R.id.btn_search);
            mLvData = (SwipeMenuListView) findViewById(R.id.lv_data);
            mTvNoData = (TextView) findViewById(R.id.tv_no_data);
            mLlPopwindow = (LinearLayout) findViewById(R.id.ll_popwindow);
            mTvAll = (TextView) findViewById(R.id.tv_all);
            mTvPending = (TextView) findViewById(R.id.tv_pending);
            mTvDoing = (TextView) findViewById(R.id.tv_doing);
            // Registered only when the screen stays open, and removed again in onDestroy.
            RefreshOrderListManager.getInstance().addListener(this);
            mEtSearchCondition.setHint(R.string.hint_new_car_list_search);
            // The adapter is built on mData, and rows change only through the adapter's append and
            // clear.
            mAdapter = new OrderListAdapter(this, mData);
            mLvData.setAdapter(mAdapter);
            refreshData();
        }
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(STR_EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // Only type 1 can open the status popup from the title. For other types the popup entries
        // below are wired but never shown.
        if (1 == mType) {
            mTitleBarWidget.setOnTitleClickListener(new TitleBarWidget.OnTitleClickListener() {
                @Override
                public void onTitleClick(View view) {
                    if (mLlPopwindow.getVisibility() == View.VISIBLE) {
                        mLlPopwindow.setVisibility(View.GONE);
                    } else {
                        mLlPopwindow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Each popup entry sets the title, hides the popup, stores its status and reloads from
        // page 1. The stored status then applies to every later search, pull and load-more.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBarWidget.setTitleText(getString(R.string.new_car_order_all));
                mLlPopwindow.setVisibility(View.GONE);
                mWorkStatus = -1;
                refreshData();
            }
        });
        mTvPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBarWidget.setTitleText(getString(R.string.new_car_order_pending));
                mLlPopwindow.setVisibility(View.GONE);
                mWorkStatus = 30;
                refreshData();
            }
        });
        mTvDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBarWidget.setTitleText(getString(R.string.new_car_order_doing));
                mLlPopwindow.setVisibility(View.GONE);
                mWorkStatus = 35;
                refreshData();
            }
        });
        // The search text is read in getHashMapParams at each request, so it also filters every
        // later page, not only this reload.
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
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
        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so shift the position by one
                NewTruckList data = (NewTruckList) mAdapter.getItem(position - 1);
                if (5 == mType) {
                    // 审批
                    ApprovalActivity.startWithTask(OrderListActivity.this, 1, data.bizOrderNo,
                            String.valueOf(data.taskType), data.taskNo);
                } else if (7 == mType || 8 == mType) {
                    // 拉款
                    ApplyRemitActivity.start(OrderListActivity.this, data.bizOrderNo,
                            String.valueOf(data.taskType), data.taskNo);
                } else {
                    Intent intent = new Intent(OrderListActivity.this, NewCarOrderDetailActivity.class);
                    intent.putExtra("task_no", data.taskNo);
                    intent.putExtra("order_number", data.bizOrderNo);
                    intent.putExtra("order_type", String.valueOf(data.taskType));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Re-enables the footer because an earlier short or empty page may have switched load-more
     * off, then restarts from page 1.
     */
    private void refreshData() {
        mLvData.resetFooter();
        mLvData.setRefreshFooterEnable(true);
        mIsFirst = true;
        mPageNumber = 1;
        queryData(getHashMapParams());
    }

    private void loadMore() {
        // Example: with pages 1 and 2 shown this asks for page 3. If that request fails, onError
        // or onFailure puts the number back to 2, so the next pull asks for page 3 again.
        mPageNumber++;
        mIsFirst = false;
        queryData(getHashMapParams());
    }

    private Map<String, Object> getHashMapParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("ps", PAGE_SIZE);
        param.put("pn", mPageNumber);
        // TextUtils.isEmpty only checks length, so text made only of spaces is still sent as
        // "buyerName".
        String key = mEtSearchCondition.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            param.put("buyerName", key);
        }

        return param;
    }

    private void queryData(Map<String, Object> params) {
        // "type" is always sent. "status" is left out entirely when the "all" entry is chosen.
        params.put("type", mType);
        if (mWorkStatus != ALL) {
            params.put("status", mWorkStatus);
        }
        GetOrderListTask mGetOrderListTask = new GetOrderListTask(params) {
            @Override
            public void onSuccess(PageResult<NewTruckList> result) {
                super.onSuccess(result);
                // On page 1 this clears the old rows before the result is checked, so a reload
                // that returns nothing leaves an empty adapter behind the no-data view.
                showListView();
                // An empty page 1 shows the no-data view. An empty later page keeps the rows
                // already shown and only turns load-more off, leaving mPageNumber on the empty
                // page.
                if (null == result || null == result.datas || result.datas.isEmpty()) {
                    if (mIsFirst) {
                        showNoDataView();
                    }
                    cancelRefresh();
                    mLvData.setRefreshFooterEnable(false);
                    return;
                }
                mAdapter.append(result.datas);
                // Example: a full page of 15 rows keeps load-more on, while a page of 9 rows turns
                // it off.
                if (result.datas.size() < PAGE_SIZE) {
                    mLvData.setRefreshFooterEnable(false);
                }
                cancelRefresh();
            }

            @Override
            public void onError(String method, String message) {
                super.onError(method, message);
                cancelRefresh();
                // An error on page 1 shows the no-data view. An error on a later page keeps the
                // rows and rolls the page number back.
                if (mIsFirst) {
                    showNoDataView();
                } else {
                    mPageNumber--;
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                cancelRefresh();
                // A failure never switches views. On page 1 the previous rows stay because
                // showListView, which clears them, was not reached.
                if (!mIsFirst) {
                    mPageNumber--;
                }
            }
        };
        executeWithProgress(mGetOrderListTask);
    }

    private void showNoDataView() {
        mTvNoData.setVisibility(View.VISIBLE);
        mLvData.setVisibility(View.GONE);
    }

    private void showListView() {
        mLvData.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // Clearing here rather than in refreshData means old rows stay visible until a successful
        // page-1 answer arrives.
        if (mIsFirst) {
            mAdapter.clear();
        }
    }

    private void cancelRefresh() {
        mLvData.endFooterLoading();
        // Ends both the footer and header indicators, because the callbacks do not know which
        // gesture started the request.
        mLvData.collapseHeaderSilently();
    }

    @Override
    public void onUpdate(Boolean needRefresh) {
        if (needRefresh) {
            // For type 1 an external refresh drops the current status filter and titles the list as
            // the "all" entry does. Other types keep their fixed filter. Either way it reloads from
            // page 1.
            if (1 == mType) {
                mTitleBarWidget.setTitleText(getString(R.string.new_car_order_all));
                mWorkStatus = ALL;
            }
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addListener in setupView so the manager no longer calls onUpdate on a
        // destroyed screen.
        RefreshOrderListManager.getInstance().removeListener(this);
    }
}
