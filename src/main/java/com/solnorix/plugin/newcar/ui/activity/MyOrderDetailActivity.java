/*
 * Loads one wish order by the number in the "order_number" extra through MyOrderDetailPresenter.
 * When the result comes back through showWishOrder, it places an OrderDetailFragment into the
 * layout container. A missing extra shows an error toast and closes the screen.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.ui.approval.WishOrderView;
import com.solnorix.plugin.newcar.ui.detail.OrderDetailFragment;
import com.solnorix.plugin.newcar.ui.prensenter.MyOrderDetailPresenter;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;

public class MyOrderDetailActivity extends BaseActivity implements WishOrderView {
    @Override
    protected int getTitleResourceId() {
        return R.string.order_detail;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the detail fragment itself, so loading
        // again here would add a second copy on top of it.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.layout_container) != null) {
            return;
        }
        if (getIntent() != null && getIntent().hasExtra("order_number")) {
            String orderNo = getIntent().getStringExtra("order_number");
            new MyOrderDetailPresenter(this).loadWishOrder(orderNo);
        } else {
            showToast(R.string.new_car_common_error);
            finish();
        }
    }

    /**
     * 显示心愿单详情
     */
    @Override
    public void showWishOrder(WishOrderResult wishOrderResult) {
        // commitAllowingStateLoss lets the transaction go through even if the result arrives after
        // the activity has saved its state, where a plain commit would throw. The 101 is passed to
        // newInstance as it stands.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.layout_container, OrderDetailFragment.newInstance(wishOrderResult, 101))
                .commitAllowingStateLoss();
    }

    public static void start(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, MyOrderDetailActivity.class);
        intent.putExtra("order_number", orderNo);
        activity.startActivity(intent);
    }

}
