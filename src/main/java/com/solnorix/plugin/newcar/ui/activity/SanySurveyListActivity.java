/*
 * Searchable list of pending orders of one order type, which is given in the intent. The type is
 * passed to the presenter and decides whether tapping a row opens a survey detail. The search
 * keyword is sent as the only request argument.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.TaskResult;
import com.solnorix.plugin.newcar.ui.adapter.OrderAdapter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.base.list.BaseSearchListActivity;
import com.solnorix.plugin.newcar.ui.prensenter.SanySurveyListPresenter;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;

import java.util.ArrayList;

public class SanySurveyListActivity extends BaseSearchListActivity<TaskResult> {

    private int orderType;

    public static void start(final Context context, final int orderType) {
        Intent intent = new Intent(context, SanySurveyListActivity.class);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate still runs before finishing because an Activity must call it; a missing
        // type shows the error and closes the screen.
        if (getIntent() == null || !getIntent().hasExtra("order_type")) {
            super.onCreate(savedInstanceState);
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }
        // Stored before super.onCreate, so overrides the base setup may call, such as
        // createPresenter, see the real type rather than 0.
        orderType = getIntent().getIntExtra("order_type", 0);
        super.onCreate(savedInstanceState);
        setSearchHint(R.string.hint_new_car_list_search);
    }

    @Override
    protected void onListItemClick(TaskResult taskResult, int position) {
        // Only type 10 rows open a detail; taps are ignored for other types and for rows without a
        // loan order.
        if (10 != orderType) {
            return;
        }
        if (taskResult == null || taskResult.loanOrderResult == null) {
            return;
        }
        SurveyInfoActivity.start(this, taskResult.loanOrderResult.orderNo, orderType);
    }

    @Override
    protected BaseListPresenter<TaskResult> createPresenter() {
        return new SanySurveyListPresenter(this, orderType);
    }

    @Override
    protected BaseWLQQAdapter<TaskResult> createAdapter() {
        return new OrderAdapter(this, new ArrayList<TaskResult>());
    }

    @Override
    protected Object[] getRequestArgs() {
        // The keyword comes from the search base class and is the single request argument.
        return new Object[]{keyword};
    }

    @Override
    protected String getFooterNoMoreText() {
        return getString(com.solnorix.uranus.plugincommon.R.string.no_more_data);
    }
    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_order_pending;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_sany_survey_list;
    }
}
