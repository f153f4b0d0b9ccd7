/*
 * Shows a paged list of follow-up remarks for one order, whose number arrives in the
 * "order_number" extra. A FollowPathPresenter built in onCreate fetches the pages. Pulling the
 * list down calls refresh and pulling it up calls loadMore. The presenter answers through the
 * CounselorRemarkView callbacks, which append rows to a RemarkAdapter and switch the footer, the
 * header and the no-data text. Without the extra the screen shows an error toast and closes.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.ui.adapter.RemarkAdapter;
import com.solnorix.plugin.newcar.ui.approval.CounselorRemarkView;
import com.solnorix.plugin.newcar.ui.prensenter.FollowPathPresenter;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Description:回访路径列表
 */
public class FollowPathActivity extends BaseActivity implements CounselorRemarkView {

    /**
     * Created only in onCreate when the order number is present; both refresh listeners call into
     * it.
     */
    private FollowPathPresenter presenter;
    private SwipeMenuListView listView;
    private RemarkAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getTitleResourceId() {
        return R.string.label_follow_path;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_follow_path;
    }

    @Override
    protected void setupView() {
        super.setupView();
        listView = (SwipeMenuListView) findViewById(R.id.lv_data);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        // The adapter starts with an empty list; rows arrive only through addItems in the page
        // callbacks. The revisit level 1 is passed to the adapter as it stands.
        adapter = new RemarkAdapter(this, new ArrayList<CounselorRemarkResult>());
        adapter.setRevisitLevel(1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        listView.setOnHeaderRefreshListener(new HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        listView.setOnFooterRefreshListener(new FooterRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMore();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the intent and the extra are checked, so a launch without an order number stops
        // here instead of building a presenter with no order.
        if (getIntent() != null && getIntent().hasExtra("order_number")) {
            String orderNo = getIntent().getStringExtra("order_number");
            presenter = new FollowPathPresenter(this, orderNo);
            presenter.refresh();
        } else {
            showToast(R.string.new_car_common_error);
            finish();
        }
    }

    @Override
    public void showRemarkPage(PageResult<CounselorRemarkResult> page) {
        // Last-page test: page number times page size reaching the total count means there is
        // nothing more to fetch. For example pn 3, ps 10, tc 25 gives 30 >= 25, so pull-up loading
        // is turned off and the footer text is shown; pn 2 gives 20, which keeps it enabled.
        if (page.pn * page.ps >= page.tc) {
            listView.setRefreshFooterEnable(false);
            listView.setFootTextViewVisibility(View.VISIBLE);
        }
        listView.endFooterLoading();
        adapter.addItems(page.datas);
    }

    @Override
    public void appendRemarkPage(PageResult<CounselorRemarkResult> page) {
        // Same last-page test as showRemarkPage; this variant closes the pull-down header instead
        // of ending footer loading.
        if (page.pn * page.ps >= page.tc) {
            listView.setRefreshFooterEnable(false);
            listView.setFootTextViewVisibility(View.VISIBLE);
        }
        listView.collapseHeaderSilently();
        adapter.addItems(page.datas);
    }

    @Override
    public void showLoading() {
        listView.endFooterLoading();
    }

    /**
     * Replaces the list with the no-data text, closes the header and turns pull-up loading off.
     */
    @Override
    public void hideLoading() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.collapseHeaderSilently();
        listView.setRefreshFooterEnable(false);
    }

    /**
     * Does the opposite of hideLoading: it shows the list, empties the adapter and resets the
     * footer with pull-up enabled, ready for a fresh first page.
     */
    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.clear();
        listView.resetFooter();
        listView.setFootTextViewVisibility(View.GONE);
        listView.setRefreshFooterEnable(true);
    }

    /**
     * The order number is stored under "order_number", the key onCreate reads.
     */
    public static void start(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, FollowPathActivity.class);
        intent.putExtra("order_number", orderNo);
        activity.startActivity(intent);
    }

}
