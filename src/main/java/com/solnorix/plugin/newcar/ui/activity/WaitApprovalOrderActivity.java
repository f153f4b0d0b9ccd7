/*
 * Shows a remittance order that is waiting for approval, spread over three tabs, and lets the user
 * pass or reject it with a typed reason. onCreate reads the two order numbers from the launching
 * intent and asks WaitApprovalOrderPresenter for the remittance order. The presenter answers
 * through the RemitWishView callbacks further down. Checking a tab either brings back a cached
 * fragment or, for the two wish-order tabs, first loads the wish order and returns through
 * showWishOrder with the tab index. All fragments share one container: each is created on first
 * use and after that is only hidden and shown.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.ui.approval.RemitWishView;
import com.solnorix.plugin.newcar.ui.detail.ApplyRemitDetailFragment;
import com.solnorix.plugin.newcar.ui.detail.ApprovalDetailFragment;
import com.solnorix.plugin.newcar.ui.detail.OrderDetailFragment;
import com.solnorix.plugin.newcar.ui.prensenter.WaitApprovalOrderPresenter;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.plugin.newcar.widget.NoTitleEditDialog;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.widget.toast.ToastHelper;

public class WaitApprovalOrderActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, RemitWishView {
    private RadioGroup applyRadioGroup;
    private RadioButton applyInfoRadio;
    private Button operationButton;
    private View foldLayout;
    private LinearLayout opButtonsLayout;
    private Button agreeButton;
    private Button rejectButton;
    private View buttonLayout;

    /**
     * Each tab fragment stays null until its tab is first shown. showFragment and hideFragments
     * use that null check to choose between adding a fragment and showing it again.
     */
    private FragmentManager fragmentManager;
    private ApprovalDetailFragment optRecordFragment;
    private OrderDetailFragment wishDetailFragment;
    private ApplyRemitDetailFragment remitDetailFragment;

    private WaitApprovalOrderPresenter presenter;

    /**
     * wishOrder stays null until the presenter delivers it, and that null is what makes the
     * wish-order tabs request a load instead of switching straight away.
     */
    private String wishOrderNo;
    private String remitOrderNo;
    private WishOrderResult wishOrder;
    private RemitOrderResult remitOrder;

    @Override
    protected int getTitleResourceId() {
        return R.string.apply_deposit_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_wait_apply_order;
    }

    @Override
    protected void setupView() {
        super.setupView();
        applyRadioGroup = (RadioGroup) findViewById(R.id.r_group_wait_apply);
        applyInfoRadio = (RadioButton) findViewById(R.id.rbt_apply_info);
        operationButton = (Button) findViewById(R.id.btn_operation);
        opButtonsLayout = (LinearLayout) findViewById(R.id.layout_op_buttons);

        foldLayout = findViewById(R.id.layout_fold);

        buttonLayout = findViewById(R.id.layout_button);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        rejectButton = (Button) findViewById(R.id.btn_reject);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        applyRadioGroup.setOnCheckedChangeListener(this);
        operationButton.setOnClickListener(this);
        foldLayout.setOnClickListener(this);

        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there are no order numbers to load, so the page reports this and closes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wishOrderNo = bundle.getString("wish_order_no");
            remitOrderNo = bundle.getString("remit_order_no");
            // fragmentManager and presenter are set only on this branch, before the first load,
            // because the presenter's callbacks lead straight into showFragment.
            fragmentManager = getSupportFragmentManager();
            presenter = new WaitApprovalOrderPresenter(this);
            // Only the remittance order is loaded here. The wish order waits until one of its tabs
            // is chosen.
            presenter.loadRemitOrder(remitOrderNo);
        } else {
            showMessage(getString(R.string.approval_no_find_wish_order));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The operation button opens the agree/reject panel and the fold area closes it. Agree and
        // reject both open the reason dialog, passing their own button id as the action.
        switch (v.getId()) {
            case R.id.btn_operation:
                opButtonsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_fold:
                opButtonsLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_agree:
                showReasonDialog(R.id.btn_agree);
                break;
            case R.id.btn_reject:
                showReasonDialog(R.id.btn_reject);
                break;
        }
    }

    /**
     * The dialog callback compares action with the two button ids to choose passRemitOrder or
     * rejectRemitOrder, sending remitOrderNo and result.data.data, the entered text. Any other id
     * does nothing.
     */
    private void showReasonDialog(final int action) {
        NoTitleEditDialog dialog = new NoTitleEditDialog(
                this, getString(R.string.approval_please_edit_reason),
                true, new Callback<NoTitleEditDialog.InputResult>() {
            @Override
            public void onResult(Result<NoTitleEditDialog.InputResult> result) {
                if (action == R.id.btn_agree) {
                    presenter.passRemitOrder(remitOrderNo,result.data.data);
                } else if (action == R.id.btn_reject) {
                    presenter.rejectRemitOrder(remitOrderNo,result.data.data);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbt_apply_info) {
            showFragment(1);
        } else if (checkedId == R.id.rbt_order) {
            if (wishOrder == null) {
                presenter.loadWishOrder(wishOrderNo,3);
            } else {
                showFragment(3);
            }
        } else {
            if (wishOrder == null) {
                presenter.loadWishOrder(wishOrderNo,2);
            } else {
                showFragment(2);
            }
        }
    }

    /**
     * Hides every fragment created so far, then adds the requested one on first use or shows it
     * again. Index 1 is the remittance detail with type 2, index 2 is the approval records taken
     * from wishOrder.auditOptRecordResult, and any other index is the wish-order detail. Arguments
     * are fixed when newInstance runs, so later changes to remitOrder or wishOrder do not reach a
     * fragment that was already added.
     */
    private void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (index == 1) {
            if (remitDetailFragment == null) {
                remitDetailFragment = ApplyRemitDetailFragment.newInstance(remitOrder, remitOrderNo,2);
                fragmentTransaction.add(R.id.layout_container, remitDetailFragment);
            } else {
                fragmentTransaction.show(remitDetailFragment);
            }
        } else if (index == 2) {
            if (optRecordFragment == null) {
                optRecordFragment = ApprovalDetailFragment.newInstance(3,
                        wishOrder.auditOptRecordResult);
                fragmentTransaction.add(R.id.layout_container, optRecordFragment);
            } else {
                fragmentTransaction.show(optRecordFragment);
            }
        } else {
            if (wishDetailFragment == null) {
                wishDetailFragment = OrderDetailFragment.newInstance(wishOrder);
                fragmentTransaction.add(R.id.layout_container, wishDetailFragment);
            } else {
                fragmentTransaction.show(wishDetailFragment);
            }
        }
        // commitAllowingStateLoss lets the switch go through even when a presenter callback
        // arrives after the activity state was saved. The transaction can then be lost if the
        // activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (optRecordFragment != null) {
            fragmentTransaction.hide(optRecordFragment);
        }
        if (remitDetailFragment != null) {
            fragmentTransaction.hide(remitDetailFragment);
        }
        if (wishDetailFragment != null) {
            fragmentTransaction.hide(wishDetailFragment);
        }
    }

    @Override
    public void showRemitOrder(RemitOrderResult remitOrder) {
        // The order is stored before the radio is checked because, if the radio was not already
        // checked, checking it fires onCheckedChanged. That opens index 1, which builds the detail
        // fragment from this field.
        this.remitOrder = remitOrder;
        applyInfoRadio.setChecked(true);
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void showWishOrder(WishOrderResult wishOrder,int state) {
        // state is used directly as the showFragment index, so it is expected to be the 2 or 3
        // that onCheckedChanged passed to loadWishOrder.
        this.wishOrder = wishOrder;
        showFragment(state);
    }

    @Override
    public void showLoading() {
        applyInfoRadio.setChecked(true);
    }

    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void finishPage() {
        // Notifies the shared RefreshOrderListManager singleton with true. The activity itself is
        // not finished here.
        RefreshOrderListManager.getInstance().notifyChange(true);
    }

    @Override
    public void setEditable(boolean editable) {
        // The presenter decides whether layout_button is visible. GONE also removes the space it
        // takes.
        buttonLayout.setVisibility(editable?View.VISIBLE:View.GONE);
    }

    /**
     * The extra keys must match the ones onCreate reads. Either order number may be null, since
     * Intent extras accept null strings.
     */
    public static void launch(Activity activity,String remitOrderNo,String wishOrderNo) {
        Intent intent = new Intent(activity,WaitApprovalOrderActivity.class);
        intent.putExtra("remit_order_no",remitOrderNo);
        intent.putExtra("wish_order_no",wishOrderNo);
        activity.startActivity(intent);
    }

}
