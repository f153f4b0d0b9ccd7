/*
 * Shows a paged list of revisit orders from the server, filtered by free text and two optional
 * choice filters, and opens an order's detail screen when a row is tapped. Pull-down, the search
 * button, a filter choice and a true change notification all go through refreshData, which
 * restarts at page 1. Pull-up goes through loadMore, which moves to the next page. Both build
 * request parameters from the current filter state and pass them to queryData, whose callbacks use
 * mIsFirst to decide between clearing and appending, and to step the page counter back when a
 * later page fails. Filter option lists are fetched on first tap and cached for later dialogs.
 */
package com.solnorix.plugin.newcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.RevisitListAdapter;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.GetRevisitListTask;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.plugin.newcar.utils.SysInfoHelper;
import com.solnorix.plugin.newcar.widget.ChooseDialog;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.ChangeNotifier.ChangeListener;
import com.solnorix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevisitListActivity extends BaseNewCarActivity implements View.OnClickListener,
        ChangeListener<Boolean> {
    /**
     * Sent as "ps"; a page that returns fewer rows than this is treated as the last one and turns
     * off the footer loader.
     */
    private static final int PAGE_SIZE = 15;
    private TextView mTvNoData;
    private Button mBtnSearch;
    private EditText mEtSearchCondition;
    private TextView mTvCustomerLevel;
    private TextView mTvFollowUpState;
    private SwipeMenuListView mLvData;
    private RevisitListAdapter mAdapter;
    /**
     * The same instance is handed to RevisitListAdapter in setupView, so it is never reassigned.
     */
    private final ArrayList<WishOrderResult> mData = new ArrayList<>();
    /**
     * 1-based page sent as "pn". loadMore raises it before requesting, and the error paths lower
     * it again so the same page can be retried.
     */
    private int mPageNumber = 1;
    /**
     * True while the pending request is a first-page reload. It decides whether a success clears
     * old rows and whether an empty or error result shows the no-data view.
     */
    private boolean mIsFirst;
    /**
     * -1 means no filter: getHashMapParams leaves the parameter out, and the "all" entry from
     * addAllToList also carries -1.
     */
    private int mCustomerLevelId = -1;
    private int mFollowUpStateId = -1;
    /**
     * Null until first fetched. Once set, they keep the prepended "all" entry and are reused
     * without another request.
     */
    private List<SysInfo> mCustomerLevelList;
    private List<SysInfo> mFollowUpStateList;

    @Override
    protected int getTitleResourceId() {
        return R.string.label_new_car_second_contact;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_revisit_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mLvData = (SwipeMenuListView) findViewById(R.id.lv_data);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mEtSearchCondition = (EditText) findViewById(R.id.et_search_condition);
        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mTvCustomerLevel = (TextView) findViewById(R.id.tv_customer_level);
        mTvFollowUpState = (TextView) findViewById(R.id.tv_follow_up_state);
        mEtSearchCondition.setHint(R.string.hint_new_car_list_search);
        // Paired with removeListener in onDestroy, so onUpdate can reload the list only while this
        // activity exists.
        RefreshOrderListManager.getInstance().addListener(this);
        mAdapter = new RevisitListAdapter(this, mData);
        mLvData.setAdapter(mAdapter);
        // The first page loads as soon as the views and adapter are ready.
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
        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is taken by the list header
                WishOrderResult order = (WishOrderResult) mAdapter.getItem(position - 1);
                Intent intent = new Intent(RevisitListActivity.this,
                        NewCarOrderDetailActivity.class);
                intent.putExtra("task_no", order.taskNo);
                intent.putExtra("order_number", order.orderNo);
                // The detail screen receives the order type as a string, not an int.
                intent.putExtra("order_type", String.valueOf(order.taskType));
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_customer_level).setOnClickListener(this);
        findViewById(R.id.layout_follow_up_state).setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
    }

    private void refreshData() {
        // The footer is reset and re-enabled because an earlier short or empty page may have
        // disabled it.
        mLvData.resetFooter();
        mLvData.setRefreshFooterEnable(true);
        mIsFirst = true;
        mPageNumber = 1;
        queryData(getHashMapParams());
    }

    private void loadMore() {
        // The page moves forward before the request. If the request fails, onError or onFailure
        // undo this, so the next pull-up asks for the same page again.
        mPageNumber++;
        mIsFirst = false;
        queryData(getHashMapParams());
    }

    /**
     * Example: with search text "abc", no level filter, follow-up state 3 and page 2, the map is
     * {ps=15, pn=2, queryFuzzy="abc", followUpStateId=3}.
     */
    private Map<String, Object> getHashMapParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ps", PAGE_SIZE);
        params.put("pn", mPageNumber);
        String input = mEtSearchCondition.getText().toString();
        if (StringUtils.isNotEmpty(input)) {
            params.put("queryFuzzy", input);
        }
        if (mCustomerLevelId != -1) {
            params.put("customerLevelId", mCustomerLevelId);
        }
        if (mFollowUpStateId != -1) {
            params.put("followUpStateId", mFollowUpStateId);
        }
        return params;
    }

    private void queryData(Map<String, Object> params) {
        executeWithProgress(new GetRevisitListTask(params) {
            @Override
            public void onSuccess(List<WishOrderResult> result) {
                super.onSuccess(result);
                // Runs before the rows are appended, so a first-page reload drops the old rows
                // first. On later pages it only makes the list visible.
                showListView();
                if (result != null && !result.isEmpty()) {
                    mAdapter.append(result);
                    // Example: 15 rows leave the footer enabled; 9 rows mean there is no further
                    // page.
                    if (result.size() < PAGE_SIZE) {
                        mLvData.setRefreshFooterEnable(false);
                    }
                    cancelRefresh();
                } else {
                    // An empty later page keeps the rows already shown and only stops further
                    // loading.
                    if (mIsFirst) {
                        showNoDataView();
                    }
                    cancelRefresh();
                    mLvData.setRefreshFooterEnable(false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                cancelRefresh();
                if (mIsFirst) {
                    showNoDataView();
                } else {
                    // A failed first page has nothing to roll back. A failed later page returns
                    // the counter to the last page that loaded.
                    mPageNumber--;
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                cancelRefresh();
                // Unlike onError, a first-page failure here leaves the current view as it is
                // instead of showing the no-data view.
                if (!mIsFirst) {
                    mPageNumber--;
                }
            }
        });
    }

    private void showNoDataView() {
        mTvNoData.setVisibility(View.VISIBLE);
        mLvData.setVisibility(View.GONE);
    }

    private void showListView() {
        mLvData.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        if (mIsFirst) {
            mAdapter.clear();
        }
    }

    /**
     * Both indicators are ended because either a pull-down or a pull-up may have started the
     * request.
     */
    private void cancelRefresh() {
        mLvData.endFooterLoading();
        mLvData.collapseHeaderSilently();
    }

    @Override
    public void onUpdate(Boolean result) {
        // Only a true notification triggers a reload.
        if (result) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshOrderListManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                refreshData();
                break;
            case R.id.layout_customer_level:
                // Options fetched with key "customer.level" are cached in mFollowUpStateList and
                // shown in the customer-level dialog. They are requested only while that list is
                // null.
                if (mFollowUpStateList == null) {
                    SysInfoHelper.getSysInfoList(this, "customer.level",
                            new Callback<List<SysInfo>>() {
                                @Override
                                public void onResult(Result<List<SysInfo>> result) {
                                    mFollowUpStateList = result.data;
                                    addAllToList(mFollowUpStateList);
                                    showSingleChooseDialog(R.id.layout_customer_level, R.string
                                            .label_new_car_customer_level, mFollowUpStateList);
                                }
                            }, new Callback<String>() {
                                @Override
                                public void onResult(Result<String> result) {
                                }
                            });
                } else {
                    showSingleChooseDialog(R.id.layout_customer_level, R.string
                            .label_new_car_customer_level, mFollowUpStateList);
                }
                break;
            case R.id.layout_follow_up_state:
                if (mCustomerLevelList == null) {
                    // Follow-up states for order type 1 are cached in mCustomerLevelList and shown
                    // in the follow-up-state dialog. They are requested only while that list is
                    // null.
                    SysInfoHelper.getFollowUpStateByOrderType(this, 1,
                            new Callback<List<SysInfo>>() {
                                @Override
                                public void onResult(Result<List<SysInfo>> result) {
                                    mCustomerLevelList = result.data;
                                    addAllToList(mCustomerLevelList);
                                    showSingleChooseDialog(R.id.layout_follow_up_state, R.string
                                            .label_new_car_follow_up_state, mCustomerLevelList);
                                }
                            }, new Callback<String>() {
                                @Override
                                public void onResult(Result<String> result) {
                                }
                            });
                } else {
                    showSingleChooseDialog(R.id.layout_follow_up_state, R.string
                            .label_new_car_follow_up_state, mCustomerLevelList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts an "all" entry with code -1 at index 0, so choosing it clears the filter. It runs only
     * right after a fetch, so a cached list gets the entry once.
     */
    private void addAllToList(List<SysInfo> sysInfoList) {
        SysInfo sysInfo = new SysInfo();
        sysInfo.code = -1;
        sysInfo.name = getString(R.string.new_car_order_all);
        sysInfoList.add(0, sysInfo);
    }

    private void showSingleChooseDialog(final int id, final int titleTextId,
                                        final List<SysInfo> sysInfoList) {
        new ChooseDialog<SysInfo>(this)
                .setDataList(sysInfoList)
                .setTitleRes(titleTextId)
                .setCallback(new Callback<Integer>() {
                    @Override
                    public void onResult(Result<Integer> result) {
                        // result.data is the chosen index into sysInfoList, counting the "all"
                        // entry at 0. Example: picking index 0 sets the id to -1 and resets the
                        // label to the filter's title.
                        SysInfo sysInfo = sysInfoList.get(result.data);
                        if (id == R.id.layout_customer_level) {
                            mCustomerLevelId = sysInfo.code;
                            mTvCustomerLevel.setText(mCustomerLevelId == -1
                                    ? getString(R.string.label_new_car_customer_level)
                                    : sysInfo.name);
                        } else if (id == R.id.layout_follow_up_state) {
                            mFollowUpStateId = sysInfo.code;
                            mTvFollowUpState.setText(mFollowUpStateId == -1
                                    ? getString(R.string.label_new_car_follow_up_state)
                                    : sysInfo.name);
                        }
                        // Any choice, even the one already active, reloads from page 1 with the
                        // new filter.
                        refreshData();
                    }
                })
                .show();
    }

}
