/*
 * Shows the result of a loan request for one order. onCreate reads the order number and type, and
 * the presenter loads the remit order. showRemitOrder then places a detail fragment whose node
 * taps load the wish order. showWishOrder opens the approval detail screen with that order's audit
 * record and status name.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.ui.approval.ApplyRemitDetailView;
import com.solnorix.plugin.newcar.ui.detail.ApplyRemitDetailFragment;
import com.solnorix.plugin.newcar.ui.prensenter.ApplyRemitDetailPresenter;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.widget.toast.ToastHelper;

public class ApplyRemitDetailActivity extends BaseActivity implements ApplyRemitDetailView {

    private ApplyRemitDetailPresenter presenter;
    private String orderNumber;
    private String orderType;

    @Override
    protected int getTitleResourceId() {
        // Example: a null or non-numeric orderType makes parseInt throw, leaving the generic
        // result title. The APPLY_DEPOSIT code gives the deposit title, and any other number gives
        // the final-payment title.
        int resId = R.string.apply_deposit_result;
        try {
            int type = Integer.parseInt(orderType);
            if (type == AssignType.APPLY_DEPOSIT.code) {
                resId = R.string.apply_deposit_apply_deposit;
            } else {
                resId = R.string.apply_deposit_apply_final_pay;
            }
        } catch (Exception ignored) {
        }
        return resId;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_apply_remit_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are stored before super.onCreate, so getTitleResourceId sees orderType if it is
        // called during it. Without extras, super.onCreate still runs before the toast and finish.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            super.onCreate(savedInstanceState);
            showMessage(getString(R.string.approval_no_find_wish_order));
            finish();
        } else {
            orderNumber = extras.getString("order_number");
            orderType = extras.getString("order_type");
            super.onCreate(savedInstanceState);
            presenter = new ApplyRemitDetailPresenter(this);
            presenter.loadRemitOrder(orderNumber, orderType);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.getInstance().show(message);
    }

    @Override
    public void showRemitOrder(RemitOrderResult result) {
        // A new fragment replaces any existing one each time this runs; tapping a node loads the
        // wish order, which then opens the approval detail.
        ApplyRemitDetailFragment fragment = ApplyRemitDetailFragment.newInstance(result, result.orderNo, 4);
        fragment.setNodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadWishOrder(orderNumber);
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showWishOrder(WishOrderResult result) {
        // fromCode can yield null, and in that case an empty status name is passed.
        NewCarOrderStatus status = NewCarOrderStatus.fromCode(result.status);
        ApprovalDetailActivity.start(getActivity(), result.auditOptRecordResult,
                status == null ? "" : status.name);
    }
}
