/*
 * Lists the user's wish orders page by page, filtered by a search keyword and an order status.
 * Every load goes through refreshOrders or loadMoreOrders, which read the current search text and
 * the status field and hand both to MyOrderListPresenter. The presenter answers through the
 * WishOrderPageView callbacks. Tapping the title toggles a status picker; a choice there sets
 * status, renames the title and reloads. Tapping an order opens MyOrderDetailActivity.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.MyOrderListAdapter;
import com.solnorix.plugin.newcar.adapter.OrderTypeListAdapter;
import com.solnorix.plugin.newcar.bean.OrderType;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.ui.approval.WishOrderPageView;
import com.solnorix.plugin.newcar.ui.prensenter.MyOrderListPresenter;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的订单列表
 */
public class MyOrderListActivity extends BaseActivity implements WishOrderPageView {

    /**
     * Container of the status picker; its visibility alone records whether the picker is open.
     */
    private View popupView;
    private ListView typeListView;
    private SwipeMenuListView orderListView;
    private TextView emptyView;
    private EditText searchEdit;
    private Button searchButton;

    private MyOrderListAdapter orderAdapter;
    private OrderTypeListAdapter orderTypeAdapter;
    private MyOrderListPresenter presenter;

    /**
     * Status filter sent with every request; it stays 0 until a type is picked in the popup.
     */
    private int status;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_order_all;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.layout_my_order_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        popupView = findViewById(R.id.ll_popwindow);
        typeListView = (ListView) findViewById(R.id.list_order_type);
        orderListView = (SwipeMenuListView) findViewById(R.id.lv_data);
        emptyView = (TextView) findViewById(R.id.tv_no_data);

        searchEdit = (EditText) findViewById(R.id.et_search_condition);
        searchEdit.setHint(R.string.hint_new_car_list_search);
        searchButton = (Button) findViewById(R.id.btn_search);

        //标题右侧显示下拉箭头
        mTitleBarWidget.setTitleDrawables(null, null,
                getResources().getDrawable(R.drawable.icon_black_arrow_down), null);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        mTitleBarWidget.setOnTitleClickListener(new TitleBarWidget.OnTitleClickListener() {
            @Override
            public void onTitleClick(View arg0) {
                // The title works as a toggle, driven only by the popup's current visibility.
                if (isTypePopupShowing()) {
                    hideTypePopup();
                } else {
                    showTypePopup();
                }
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the OrderType adapter set in showTypePopup, so its des
                // becomes the title and its status becomes the filter.
                OrderType type = (OrderType) parent.getAdapter().getItem(position);
                mTitleBarWidget.setTitleText(type.des);
                hideTypePopup();

                // status must be assigned before refreshOrders, which reads it when building the
                // request.
                status = type.status;
                refreshOrders();
            }
        });

        orderListView.setOnHeaderRefreshListener(new HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });

        orderListView.setOnFooterRefreshListener(new FooterRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreOrders();
            }
        });

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's orderNo is the key MyOrderDetailActivity uses to load the
                // detail.
                WishOrderResult order = (WishOrderResult) parent.getAdapter().getItem(position);
                MyOrderDetailActivity.start(MyOrderListActivity.this, order.orderNo);
            }
        });

        //重新搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOrders();
            }
        });
    }

    /**
     * Restarts from the first page with whatever is in the search box now and the current status;
     * an empty box sends an empty string.
     */
    public void refreshOrders() {
        presenter.refresh(searchEdit.getText().toString(), status);
    }

    /**
     * Sends the same keyword and status as refreshOrders, so the next page continues the current
     * search and filter.
     */
    public void loadMoreOrders() {
        presenter.loadMore(searchEdit.getText().toString(), status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and adapter are created after super.onCreate, and the first refreshOrders
        // has to follow them because it calls the presenter.
        presenter = new MyOrderListPresenter(this);
        orderAdapter = new MyOrderListAdapter(this, new ArrayList<WishOrderResult>());
        orderListView.setAdapter(orderAdapter);
        refreshOrders();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyOrderListActivity.class);
        activity.startActivity(intent);
    }

    public void showTypePopup() {
        // The type adapter is built on the first opening and reused for every later one.
        if (orderTypeAdapter == null) {
            List<OrderType> list = OrderType.getMyOrderTypeList(this);
            orderTypeAdapter = new OrderTypeListAdapter(this, list);
            typeListView.setAdapter(orderTypeAdapter);
        }

        popupView.setVisibility(View.VISIBLE);
    }

    public void hideTypePopup() {
        popupView.setVisibility(View.GONE);
    }

    public boolean isTypePopupShowing() {
        return popupView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showWishOrderPage(PageResult<WishOrderResult> page) {
        // Last-page test: pn 1, ps 20, tc 15 gives 20 >= 15, so pull-up is disabled after the very
        // first page and the footer text is shown.
        if (page.pn * page.ps >= page.tc) {
            orderListView.setRefreshFooterEnable(false);
            orderListView.setFootTextViewVisibility(View.VISIBLE);
        }
        orderListView.endFooterLoading();
        orderAdapter.addItems(page.datas);
    }

    @Override
    public void appendWishOrderPage(PageResult<WishOrderResult> page) {
        // After a pull-down the header is collapsed and the rows go through update rather than
        // addItems.
        if (page.pn * page.ps >= page.tc) {
            orderListView.setRefreshFooterEnable(false);
            orderListView.setFootTextViewVisibility(View.VISIBLE);
        }
        orderListView.collapseHeaderSilently();
        orderAdapter.update(page.datas);
    }

    @Override
    public void showEmpty() {
        orderListView.endFooterLoading();
    }

    /**
     * Swaps the list for the no-data text, closes the header and turns pull-up loading off.
     */
    @Override
    public void hideRefresh() {
        emptyView.setVisibility(View.VISIBLE);
        orderListView.setVisibility(View.GONE);
        orderListView.collapseHeaderSilently();
        orderListView.setRefreshFooterEnable(false);
    }

    /**
     * Shows the list again, empties the adapter and re-enables pull-up with a reset footer, so the
     * next page result starts from a blank list.
     */
    @Override
    public void showLoadMoreFailed() {
        emptyView.setVisibility(View.GONE);
        orderListView.setVisibility(View.VISIBLE);
        orderAdapter.clear();
        orderListView.resetFooter();
        orderListView.setFootTextViewVisibility(View.GONE);
        orderListView.setRefreshFooterEnable(true);
    }
}
