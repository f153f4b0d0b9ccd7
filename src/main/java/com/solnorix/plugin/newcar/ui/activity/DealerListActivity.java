/*
 * Searchable dealer picker that hands its choice back to the calling screen. The base search list
 * loads dealers through DealerListPresenter using the current keyword, and tapping a row returns
 * that Dealer as the activity result. The presenter is created with reservationMode, which comes
 * from the required "isReservation" extra.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.ui.adapter.DealerAdapter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.base.list.BaseSearchListActivity;
import com.solnorix.plugin.newcar.ui.approval.OrderListView;
import com.solnorix.plugin.newcar.ui.prensenter.DealerListPresenter;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;

import java.util.ArrayList;

public class DealerListActivity extends BaseSearchListActivity<Dealer> implements OrderListView<Dealer> {
    // 1: 预约  0: 非预约
    private int reservationMode;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_reserve_places_dealer_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing "isReservation" extra closes the screen with an error; super.onCreate still
        // runs first, as Android requires.
        if (getIntent() == null || !getIntent().hasExtra("isReservation")) {
            super.onCreate(savedInstanceState);
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }

        // The boolean extra becomes 1 for reservation and 0 otherwise. It is set before
        // super.onCreate so it is ready when createPresenter passes it on.
        reservationMode = getIntent().getBooleanExtra("isReservation", false) ?
                1 : 0;

        super.onCreate(savedInstanceState);
        setSearchHint(R.string.new_car_reserve_places_hint_dealer_search);
    }

    @Override
    protected BaseListPresenter<Dealer> createPresenter() {
        return new DealerListPresenter(this, reservationMode);
    }

    @Override
    protected BaseWLQQAdapter<Dealer> createAdapter() {
        return new DealerAdapter(this, new ArrayList<Dealer>());
    }

    @Override
    protected Object[] getRequestArgs() {
        // The search keyword, held by the base class, is the only request argument.
        return new Object[] { keyword };
    }

    @Override
    protected String getFooterNoMoreText() {
        return getString(com.solnorix.uranus.plugincommon.R.string.no_more_data);
    }

    @Override
    protected void onListItemClick(Dealer dealer, int position) {
        // The caller reads the pick from the "Dealer" extra, under the requestCode it gave to
        // startForResult.
        Intent data = new Intent();
        data.putExtra("Dealer", dealer);
        setResult(RESULT_OK, data);
        finish();
    }

    public static void startForResult(Activity activity, boolean isReservation, int requestCode) {
        Intent starter = new Intent(activity, DealerListActivity.class);
        starter.putExtra("isReservation", isReservation);
        activity.startActivityForResult(starter, requestCode);
    }
}
