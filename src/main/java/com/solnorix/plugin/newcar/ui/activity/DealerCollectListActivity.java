/*
 * Lists the saved dealers filtered by an order status, with a title-bar dropdown to change the
 * filter. The presenter is asked for dealers with orderStatus when the screen opens and again
 * after each pick from the popup list. It answers through showDealers, which fills the list, or
 * switches to the empty view when there are none. Tapping a dealer opens DealerCollectActivity in
 * 105 mode with that dealer.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.OrderTypeListAdapter;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.OrderType;
import com.solnorix.plugin.newcar.ui.adapter.DealerAdapter;
import com.solnorix.plugin.newcar.ui.approval.DealerListView;
import com.solnorix.plugin.newcar.ui.prensenter.DealerCollectListPresenter;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.ArrayList;
import java.util.List;

public class DealerCollectListActivity extends BaseActivity implements DealerListView {
    private DealerCollectListPresenter presenter;

    private DealerAdapter dealerAdapter;
    private OrderTypeListAdapter orderTypeAdapter;

    /**
     * Status filter sent with every load. It starts at 3 for the first request and is replaced by
     * the status of the type picked in the popup.
     */
    private int orderStatus = 3;

    private SwipeMenuListView dealerListView;
    private TextView emptyView;

    /**
     * Dropdown panel inside the layout, shown and hidden by changing its visibility rather than as
     * a separate window.
     */
    private View popupView;
    private ListView orderTypeListView;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_dealer_collect_list_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_dealer_collect_list;
    }

    @Override
    protected void setupView() {
        super.setupView();

        dealerListView = (SwipeMenuListView) findViewById(R.id.lv_data);
        emptyView = (TextView) findViewById(R.id.tv_no_data);

        mTitleBarWidget.setTitleDrawables(null, null,
                getResources().getDrawable(R.drawable.icon_black_arrow_down), null);

        popupView = findViewById(R.id.ll_popwindow);
        orderTypeListView = (ListView) findViewById(R.id.list_order_type);

        dealerAdapter = new DealerAdapter(this, new ArrayList<Dealer>(), true);
        dealerListView.setAdapter(dealerAdapter);

        dealerListView.setFootTextViewVisibility(View.GONE);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // Each title tap toggles the popup based on its current visibility.
        mTitleBarWidget.setOnTitleClickListener(new TitleBarWidget.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                if (isPopupVisible()) {
                    hidePopup();
                } else {
                    showPopup();
                }
            }
        });

        orderTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen type sets the filter and becomes the title text; then the popup
                // closes and the list is reloaded for that status.
                OrderType orderType = (OrderType) parent.getAdapter().getItem(position);

                orderStatus = orderType.status;

                mTitleBarWidget.setTitleText(orderType.des);
                hidePopup();

                presenter.loadCollectSuppliers(orderStatus);
            }
        });

        dealerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the dealer in 105 mode, which shows its data without the edit setup or
                // click handlers.
                Dealer dealer = (Dealer) parent.getAdapter().getItem(position);

                DealerCollectActivity.startWithDealer(DealerCollectListActivity.this,
                        105, dealer);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new DealerCollectListPresenter(this);

        presenter.loadCollectSuppliers(orderStatus);
    }

    private boolean isPopupVisible() {
        return popupView.getVisibility() == View.VISIBLE;
    }

    private void hidePopup() {
        popupView.setVisibility(View.GONE);
    }

    private void showPopup() {
        // The type-list adapter is built on the first opening only and reused after that.
        if (orderTypeAdapter == null) {
            List<OrderType> orderTypes = Dealer.getDealerTypeList(this);

            orderTypeAdapter = new OrderTypeListAdapter(this, orderTypes);
            orderTypeListView.setAdapter(orderTypeAdapter);
        }

        popupView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDealers(List<Dealer> dealers) {
        // Null or empty results go through showLoading, which shows the empty view and clears the
        // old rows.
        if (CollectionUtils.isEmpty(dealers)) {
            showLoading();
        } else {
            emptyView.setVisibility(View.GONE);
            dealerListView.setVisibility(View.VISIBLE);
            dealerAdapter.setItems(dealers);
        }
    }

    @Override
    public void showLoading() {
        // 没有更多数据 显示EmptyView
        emptyView.setVisibility(View.VISIBLE);
        dealerListView.setVisibility(View.GONE);

        // Clearing the adapter keeps rows from an earlier filter from coming back when the list is
        // shown again.
        dealerAdapter.clear();
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, DealerCollectListActivity.class);
        activity.startActivity(starter);
    }
}
