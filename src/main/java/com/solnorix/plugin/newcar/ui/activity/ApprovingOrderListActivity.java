/*
 * Shows a paged list of approval orders, either loan orders (orderType 1) or remittance orders
 * (any other orderType), switchable between the pending and done tabs. Every trigger (first setup,
 * search button, tab choice, pull-down, footer load and change notices from
 * RefreshOrderListManager) calls presenter.refreshOrderList with the current status, search text,
 * orderType and remitType. The presenter answers through the LoanRemitListView callbacks, which
 * fill or extend the one adapter created for the orderType and control the header, footer and
 * loading views. Only one of loanAdapter and remitAdapter is ever created; the other stays null.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.CustomListAdapter;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.ui.approval.LoanRemitListView;
import com.solnorix.plugin.newcar.ui.prensenter.ApprovingOrderListPresenter;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.ChangeNotifier;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.titlebar.TitleBarWidget.OnTitleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 待审批、已审批订单显示的列表界面
 */
public class ApprovingOrderListActivity extends BaseActivity implements View.OnClickListener, LoanRemitListView, ChangeNotifier.ChangeListener {

    private EditText searchEditText;
    private Button searchButton;
    private SwipeMenuListView listView;
    private TextView emptyView;
    //弹出框
    private LinearLayout popLayout;
    //待审批
    private TextView approvingTab;
    //已审批
    private TextView doneTab;
    //待办提示
    private TextView todoTipView;

    private ApprovingOrderListPresenter presenter;
    private LoanOrderAdapter loanAdapter;
    private RemitOrderAdapter remitAdapter;

    /**
     * Also read by LoanOrderAdapter to choose which date each row shows.
     */
    private int orderStatus; //1 待审批 2 已审批
    /**
     * Comes from the "aprTypeFlag" extra, default 1; 1 selects the loan adapter and search hint,
     * and any other value selects the remittance ones.
     */
    private int orderType;
    /**
     * Comes from the "remitType" extra, default 0, and is only passed through to the presenter.
     */
    private int remitType;

    private final ArrayList<LoanOrderResult> loanOrders = new ArrayList<>();
    private final ArrayList<RemitOrderResult> remitOrders = new ArrayList<>();

    /**
     * 刷新列表监听
     */
    @Override
    public void onUpdate(final Object value) {
        // The value must be a Boolean or null or the cast throws; refreshList ignores it and
        // always reloads from scratch.
        refreshList((Boolean) value);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.label_new_car_to_approval_list;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_approving_order_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        searchEditText = (EditText) findViewById(R.id.et_search_condition);
        searchButton = (Button) findViewById(R.id.btn_search);
        listView = (SwipeMenuListView) findViewById(R.id.lv_data);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        popLayout = (LinearLayout) findViewById(R.id.ll_popwindow);
        approvingTab = (TextView) findViewById(R.id.tv_approving);
        doneTab = (TextView) findViewById(R.id.tv_done);
        todoTipView = (TextView) findViewById(R.id.tv_todo_tip);

        presenter = new ApprovingOrderListPresenter(this);

        // Fixes the list's adapter for the life of the screen, so the show*Orders callback for the
        // other order type would find a null adapter.
        if (1 == orderType) {
            loanAdapter = new LoanOrderAdapter(this, loanOrders);
            listView.setAdapter(loanAdapter);
            searchEditText.setHint(R.string.hint_new_car_to_approval_list_search);
        } else {
            remitAdapter = new RemitOrderAdapter(this, remitOrders);
            listView.setAdapter(remitAdapter);
            searchEditText.setHint(R.string.hint_new_car_list_search);
        }

        // The down arrow marks the title as the toggle for popLayout, the pending/done tab chooser
        // wired in registerListeners.
        mTitleBarWidget.setTitleDrawables(null, null, getResources().getDrawable(R.drawable.icon_black_arrow_down), null);

        // The screen always opens on the pending tab, and the first load uses whatever text the
        // search box holds, normally empty.
        orderStatus = 1;
        presenter.refreshOrderList(true, orderStatus, searchEditText.getText().toString(), orderType, remitType);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The extras are read before super.onCreate so orderType and remitType are already set if
        // the base class runs setupView from there.
        orderType = getIntent().getIntExtra("aprTypeFlag", 1);
        remitType = getIntent().getIntExtra("remitType", 0);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        mTitleBarWidget.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onTitleClick(final View view) {
                if (popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                } else {
                    popLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        approvingTab.setOnClickListener(this);
        doneTab.setOnClickListener(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.refreshOrderList(true, orderStatus, searchEditText.getText().toString(), orderType, remitType);
            }
        });

        // Pull-down passes true, so showLoanOrders/showRemitOrders clear the adapter before adding
        // the result.
        listView.setOnHeaderRefreshListener(new HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshOrderList(true, orderStatus, searchEditText.getText().toString(), orderType, remitType);
            }
        });

        // Footer loading passes false, so the result is appended after the rows already shown.
        listView.setOnFooterRefreshListener(new FooterRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshOrderList(false, orderStatus, searchEditText.getText().toString(), orderType, remitType);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Subtracting one maps the list position to an adapter index, with position 0
                // taken by the list's header row.
                Object item = null;
                if (null != loanAdapter) {
                    item = loanAdapter.getItem(position - 1);
                } else if (null != remitAdapter) {
                    item = remitAdapter.getItem(position - 1);
                }
                // A detail screen opens only when both order numbers are non-empty; otherwise the
                // tap does nothing.
                if (item instanceof LoanOrderResult) {
                    LoanOrderResult loanOrderResult = (LoanOrderResult) item;
                    if (StringUtils.isNotEmpty(loanOrderResult.sourceOrderNo) && StringUtils.isNotEmpty(loanOrderResult.orderNo)) {
                        ApprovalActivity.start(ApprovingOrderListActivity.this, 2,
                                loanOrderResult.sourceOrderNo, loanOrderResult.orderNo, loanOrderResult.source);
                    }
                } else if (item instanceof RemitOrderResult) {
                    RemitOrderResult remitOrderResult = (RemitOrderResult) item;
                    if (StringUtils.isNotEmpty(remitOrderResult.wishOrderNo) && StringUtils.isNotEmpty(remitOrderResult.orderNo)) {
                        WaitApprovalOrderActivity.launch(ApprovingOrderListActivity.this, remitOrderResult.orderNo, remitOrderResult.wishOrderNo);
                    }
                }
            }
        });

        // Lets other screens ask for a reload through onUpdate; the listener is removed again in
        // onDestroy so the manager does not keep calling a destroyed activity.
        RefreshOrderListManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshOrderListManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Only the pending tab shows the to-do tip, and the title text follows the chosen tab.
        switch (v.getId()) {
            case R.id.tv_approving:
                switchStatus(1);
                todoTipView.setVisibility(View.VISIBLE);
                mTitleBarWidget.setTitleText(getString(R.string.label_new_car_to_approval_list));
                break;
            case R.id.tv_done:
                switchStatus(2);
                todoTipView.setVisibility(View.GONE);
                mTitleBarWidget.setTitleText(getString(R.string.label_new_car_done_approval));
                break;
            default:
                break;
        }
    }

    /**
     * Closes the chooser and reloads from the first page for the new status, keeping the current
     * search text.
     */
    private void switchStatus(int status) {
        popLayout.setVisibility(View.GONE);
        orderStatus = status;
        presenter.refreshOrderList(true, orderStatus, searchEditText.getText().toString(), orderType, remitType);
    }

    @Override
    public void showLoanOrders(final boolean refresh, final List<LoanOrderResult> loanOrders) {
        // A refresh replaces the rows; otherwise the page is appended. Called only for loan lists,
        // as loanAdapter exists only when orderType is 1.
        if (refresh) {
            loanAdapter.clear();
        }
        loanAdapter.append(loanOrders);

        // Pages hold 15 orders: 15 results leave footer loading on, 7 results mark the last page
        // and turn it off. Only showEmpty turns it back on.
        if (loanOrders.size() < 15) { //如果取回的结果小于一页，即最后一页，则禁用掉footer的刷新功能
            listView.setRefreshFooterEnable(false);
        }
    }

    @Override
    public void showRemitOrders(final boolean refresh, final List<RemitOrderResult> remitOrders) {
        // Same contract as showLoanOrders, for remittance lists, where only remitAdapter exists.
        if (refresh) {
            remitAdapter.clear();
        }
        remitAdapter.append(remitOrders);

        if (remitOrders.size() < 15) { //如果取回的结果小于一页，即最后一页，则禁用掉footer的刷新功能
            listView.setRefreshFooterEnable(false);
        }
    }

    @Override
    public void showLoading() {
        // While loading, the tv_no_data view takes the list's place.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Resets the footer and re-enables footer loading, undoing the last-page switch-off in the
        // show*Orders methods.
        listView.resetFooter();
        listView.setRefreshFooterEnable(true);
    }

    @Override
    public void refreshComplete() {
        // Ends both the footer and header spinners, whichever one started the load.
        listView.endFooterLoading();
        listView.collapseHeaderSilently();
    }

    public void refreshList(final Boolean refresh) {
        // Guards against a change notice arriving before setupView has created the presenter.
        if (null != presenter) {
            presenter.refreshOrderList(true, orderStatus, searchEditText.getText().toString(), orderType, remitType);
        }
    }

    /**
     * 启动订单列表
     */
    public static void startOrderList(Activity activity, int orderType) {
        Intent intent = new Intent(activity, ApprovingOrderListActivity.class);
        intent.putExtra("aprTypeFlag", orderType);
        activity.startActivity(intent);
    }

    public static void startOrderListWithRemitType(Activity activity, int orderType, int remitType) {
        Intent intent = new Intent(activity, ApprovingOrderListActivity.class);
        intent.putExtra("aprTypeFlag", orderType);
        intent.putExtra("remitType", remitType);
        activity.startActivity(intent);
    }

    /**
     * Caches the three text views of an item_order_list row; it is stored as the row's tag so
     * recycled rows skip findViewById.
     */
    private static class OrderViewHolder {
        private final TextView orderNameView;
        private final TextView orderStatusView;
        private final TextView orderTimeView;

        OrderViewHolder(View view) {
            orderNameView = (TextView) view.findViewById(R.id.tv_order_name);
            orderStatusView = (TextView) view.findViewById(R.id.tv_order_status);
            orderTimeView = (TextView) view.findViewById(R.id.tv_order_time);
        }
    }

    /**
     * Rows show user name, audit date as yyyy-MM-dd and status text, whatever tab is active.
     */
    private static class RemitOrderAdapter extends CustomListAdapter<RemitOrderResult> {

        RemitOrderAdapter(final Context context, final ArrayList<RemitOrderResult> orders) {
            super(context, orders);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            OrderViewHolder holder;
            // A null view means nothing to recycle, so a row is inflated and given a new holder;
            // otherwise the holder comes from the tag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
                holder = new OrderViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (OrderViewHolder) view.getTag();
            }

            RemitOrderResult remitOrder = mDataList.get(position);
            if (remitOrder != null) {
                holder.orderNameView.setText(remitOrder.userName);
                holder.orderTimeView.setText(DateFormatter.format(remitOrder.auditTime, "yyyy-MM-dd"));
                holder.orderStatusView.setText(remitOrder.aprStatusDesc);
            }

            return view;
        }
    }

    /**
     * Not static, because getView reads the activity's orderStatus.
     */
    private class LoanOrderAdapter extends CustomListAdapter<LoanOrderResult> {

        LoanOrderAdapter(final Context context, final ArrayList<LoanOrderResult> loanOrders) {
            super(context, loanOrders);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            OrderViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
                holder = new OrderViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (OrderViewHolder) view.getTag();
            }

            LoanOrderResult loanOrder = mDataList.get(position);
            if (loanOrder != null) {
                holder.orderNameView.setText(loanOrder.customerName);
                // The done tab (status 2) shows the audit date and the pending tab the creation
                // date, both as yyyy-MM-dd.
                holder.orderTimeView.setText(DateFormatter.format(orderStatus == 2 ? loanOrder.auditTime : loanOrder.createTime, "yyyy-MM-dd"));
                holder.orderStatusView.setText(loanOrder.aprStatusDesc);
            }
            return view;
        }
    }
}
