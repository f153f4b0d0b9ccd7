/*
 * Drives the loan-request screen for one order. It reads the order number, type and task number
 * from the launch intent, asks ApplyRemitPresenter to load the remit order, and renders presenter
 * results through the ApplyRemitView callbacks. The remit order's current node type, held in
 * orderStatus, decides several things: which of two remit fragments is built, the operation button
 * label, whether the title bar offers editing, and whether submission first asks for a reason. A
 * radio group switches between the remit tab and the wish-order tab, loading the wish order the
 * first time that tab is needed. Submitting validates whichever fragments exist before calling
 * checkLoanApproval.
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

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.NewCarOrderModifyActivity;
import com.solnorix.plugin.newcar.activity.NewCarTransferAccountsActivity;
import com.solnorix.plugin.newcar.activity.PayDialogActivity;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.ui.approval.ApplyRemitView;
import com.solnorix.plugin.newcar.ui.detail.ApplyRemitDetailFragment;
import com.solnorix.plugin.newcar.ui.detail.ApplyRemitScrollFragment;
import com.solnorix.plugin.newcar.ui.detail.OrderDetailFragment;
import com.solnorix.plugin.newcar.ui.prensenter.ApplyRemitPresenter;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.plugin.newcar.widget.GatheringDialog;
import com.solnorix.plugin.newcar.widget.NoTitleEditDialog;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.TitleBarWidget.TitleBarButtonListener;

/**
 * @描述：申请放款
 */
public class ApplyRemitActivity extends BaseActivity implements View.OnClickListener, ApplyRemitView {

    private RadioGroup radioGroupApply;
    private RadioButton applyRadioButton;
    private Button operationButton;
    private View foldLayout;
    private LinearLayout opButtonsLayout;
    private Button gatheringButton;
    private Button submitButton;
    private FragmentManager fragmentManager;
    /**
     * At most one of remitInfoFragment and remitOrderFragment is ever created, chosen by
     * orderStatus in showOrderFragment. The other stays null, and checkAndSubmit and
     * onActivityResult rely on that.
     */
    private ApplyRemitDetailFragment remitInfoFragment;
    private ApplyRemitScrollFragment remitOrderFragment;
    private OrderDetailFragment wishOrderFragment;
    private RemitOrderResult remitOrder;
    private WishOrderResult wishOrder;
    private GatheringDialog gatheringDialog;
    private String orderNumber;
    private String orderType;
    private String taskNo;
    /**
     * Current node type taken from the remit order's operation record in showRemitOrder. It stays
     * 0 until that runs, and also falls back to 0 when the order or its record is null.
     */
    private int orderStatus;
    private ApplyRemitPresenter presenter;

    /**
     * Launches the screen; the three extra keys must match the ones onCreate reads back.
     */
    public static void start(Activity activity, String orderNumber, String orderType, String taskNo) {
        Intent intent = new Intent(activity, ApplyRemitActivity.class);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("order_type", orderType);
        intent.putExtra("task_no", taskNo);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.apply_deposit_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_apply_remit;
    }

    @Override
    protected void setupView() {
        super.setupView();

        radioGroupApply = (RadioGroup) findViewById(R.id.r_group_apply);
        applyRadioButton = (RadioButton) findViewById(R.id.rbt_apply);
        operationButton = (Button) findViewById(R.id.btn_operation);
        foldLayout = findViewById(R.id.layout_fold);
        opButtonsLayout = (LinearLayout) findViewById(R.id.layout_op_buttons);

        gatheringButton = (Button) findViewById(R.id.btn_one_btn_gathering);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        radioGroupApply.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab 1 is the remit tab, and any other checked id means the wish-order tab. The
                // first time, the wish order is requested from the presenter instead of shown,
                // passing 2 as the last argument where the title bar passes 1. Once wishOrder is
                // set, the tab is shown directly.
                if (checkedId == R.id.rbt_apply) {
                    showTab(1);
                } else {
                    if (wishOrder == null) {
                        presenter.loadWishOrderDetail(orderNumber, orderType, taskNo, 2);
                    } else {
                        showTab(2);
                    }
                }
            }
        });

        operationButton.setOnClickListener(this);
        foldLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        gatheringButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The operation and submit buttons lead to the same validation and submission. The fold
        // area only hides the button row, and nothing in this class shows it again.
        switch (v.getId()) {
            case R.id.btn_operation:
                checkAndSubmit();
                break;
            case R.id.layout_fold: //隐藏按钮
                opButtonsLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_submit:
                checkAndSubmit();
                break;
            case R.id.btn_one_btn_gathering:
                showGatheringDialog();
                break;
            default:
                break;
        }

    }

    public void showGatheringDialog() {
        // The dialog and its three listeners are built once and reused on later taps. The
        // gathering button opens the pay screen but leaves the dialog open. The transfer button
        // starts the transfer screen with request code 103 and closes the dialog, and the
        // all-money button only closes it.
        if (gatheringDialog == null) {
            gatheringDialog = new GatheringDialog(this);
            gatheringDialog.setBtnPosGateringOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPayDialog();
                }
            });
            gatheringDialog.setBtnAddTransferOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewCarTransferAccountsActivity.startForResult(ApplyRemitActivity.this, orderNumber, taskNo, 103);
                    gatheringDialog.dismiss();
                }
            });
            gatheringDialog.setBtnAllMoneyOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gatheringDialog.dismiss();
                }
            });
        }
        gatheringDialog.show();
    }

    private void startPayDialog() {
        Intent intent = new Intent(this, PayDialogActivity.class);
        intent.putExtra("orderNo", orderNumber);
        // orderType must be a decimal integer string; null or other text makes parseInt throw
        // NumberFormatException.
        intent.putExtra("task_type", Integer.parseInt(orderType));
        startActivity(intent);
    }

    private void checkAndSubmit() {
        // At node type 70 the wish order counts as valid without checks. Otherwise it fails only
        // when its fragment exists and reports car info not editable or financial data invalid, so
        // a wish tab that was never opened passes.
        boolean isWishOrderValid;
        if (70 == orderStatus) {
            isWishOrderValid = true;
        } else if (wishOrderFragment != null
                && (!wishOrderFragment.isCarInfoEditable()
                || !wishOrderFragment.isFinancialValid())) {
            isWishOrderValid = false;
        } else {
            isWishOrderValid = true;
        }
        // Either remit fragment passing checkAllFilled is enough; with neither created, validation
        // fails and the toast is shown.
        boolean isRemitInfoValid = (remitInfoFragment != null && remitInfoFragment.checkAllFilled())
                || (remitOrderFragment != null && remitOrderFragment.checkAllFilled());
        // Example: orderStatus 50 with both checks passing opens the reason dialog and sends the
        // typed text. orderStatus 20 calls checkLoanApproval at once with an empty reason.
        if (!isRemitInfoValid || !isWishOrderValid) {
            showToast(R.string.new_car_account_none_note);
        } else {
            // these node types require a reason before submitting
            if (30 == orderStatus
                    || 50 == orderStatus
                    || 70 == orderStatus) {
                showRejectReasonDialog();
            } else {
                presenter.checkLoanApproval(remitOrder.orderNo, "");
            }
        }
    }

    private void showRejectReasonDialog() {
        new NoTitleEditDialog(this, getString(R.string.approval_please_edit_reason), true,
                new Callback<NoTitleEditDialog.InputResult>() {
                    @Override
                    public void onResult(Result<NoTitleEditDialog.InputResult> result) {
                        // The typed reason is read from the callback result's nested data field
                        // and sent with the remit order number.
                        presenter.checkLoanApproval(remitOrder.orderNo, result.data.data);
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fragmentManager and presenter are only assigned when extras exist; the null branch shows
        // an error and finishes straight away.
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            showError(getString(R.string.approval_no_find_wish_order));
            finish();
        } else {
            orderNumber = extras.getString("order_number");
            orderType = extras.getString("order_type");
            taskNo = extras.getString("task_no");

            fragmentManager = getSupportFragmentManager();
            presenter = new ApplyRemitPresenter(this);
            presenter.loadRemitOrder(orderNumber, orderType);
        }
    }

    private void showTab(int id) {
        // Hiding every existing fragment first leaves only the chosen tab visible. The wish
        // fragment is created once, with price editing allowed only at node type 70, and is just
        // shown on later visits. commitAllowingStateLoss keeps a commit made after the state is
        // saved from throwing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (id == 1) {
            showOrderFragment(transaction);
        } else {
            if (wishOrderFragment == null) {
                boolean isPriceEditable = orderStatus == 70;
                wishOrderFragment = OrderDetailFragment.newInstance(wishOrder, 102, isPriceEditable, false);
                transaction.add(R.id.layout_container, wishOrderFragment);
            } else {
                transaction.show(wishOrderFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void showOrderFragment(FragmentTransaction transaction) {
        // Example: orderStatus 0 or 10 builds the scroll fragment, and any other value builds the
        // detail fragment. Either one is created only on the first visit and shown on later ones.
        if (remitInfoFragment == null && remitOrderFragment == null) {
            if (orderStatus == 0 || orderStatus == 10) {
                remitOrderFragment = ApplyRemitScrollFragment.newInstance(remitOrder, remitOrder.orderNo);
                transaction.add(R.id.layout_container, remitOrderFragment);
            } else {
                remitInfoFragment = ApplyRemitDetailFragment.newInstance(remitOrder, remitOrder.orderNo);
                transaction.add(R.id.layout_container, remitInfoFragment);
            }
        } else {
            if (remitOrderFragment == null) {
                transaction.show(remitInfoFragment);
            } else {
                transaction.show(remitOrderFragment);
            }
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (remitInfoFragment != null) {
            transaction.hide(remitInfoFragment);
        }
        if (remitOrderFragment != null) {
            transaction.hide(remitOrderFragment);
        }
        if (wishOrderFragment != null) {
            transaction.hide(wishOrderFragment);
        }
    }

    private void setupTitleBar() {
        // At node type 70 the right button and its listener are left untouched, so no edit entry
        // is added. Otherwise the edit button loads the wish order on first use, passing 1 as the
        // last argument. Once the order is loaded, the button opens the modify screen directly.
        if (orderStatus != 70) {
            mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
            mTitleBarWidget.setRightBtnText(getString(R.string.lable_edit));
            mTitleBarWidget.setOnBtnClickListener(new TitleBarButtonListener() {
                @Override
                public void onLeftBtnClick(View v) {
                    finish();
                }

                @Override
                public void onRightBtnClick(View v) {
                    if (wishOrder == null) {
                        presenter.loadWishOrderDetail(orderNumber, orderType, taskNo, 1);
                    } else {
                        showPrimaryAction();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Codes 1000 (modify screen), 103 (transfer screen) and 105
        // reload the wish order. Any other code goes to whichever remit fragment is user-visible,
        // with the detail fragment checked first.
        if (resultCode == RESULT_OK) {
            if (1000 == requestCode ||
                    103 == requestCode ||
                    105 == requestCode) {
                presenter.loadWishOrder(orderNumber, orderType, taskNo);
            } else if (remitInfoFragment != null && remitInfoFragment.getUserVisibleHint()) {
                remitInfoFragment.onActivityResult(requestCode, resultCode, data);
            } else if (remitOrderFragment != null && remitOrderFragment.getUserVisibleHint()) {
                remitOrderFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showRemitOrder(RemitOrderResult result) {
        remitOrder = result;
        orderStatus = remitOrder != null && remitOrder.remitOptRecordResult != null
                ? remitOrder.remitOptRecordResult.currNodeType : 0;
        // Checking the apply button fires the group listener, which shows the remit tab when the
        // button was not already checked.
        applyRadioButton.setChecked(true);
        setupTitleBar();
    }

    @Override
    public void showMessage(final String message) {
        // The dialog shows a fixed tip rather than the given message. The message is forwarded as
        // the approval text only if the right button is tapped; the left button does nothing.
        final TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.Dialog_Style);
        dialog.setContent(getString(R.string.apply_deposit_approve_tip));
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.new_car_common_ok);
        dialog.setLevel(DialogLevel.ALERT);
        dialog.setTitleVisibility(View.GONE);
        dialog.setButtonListener(new ButtonListenerAdapter() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View v) {
            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View v) {
                presenter.submitApproval(remitOrder.orderNo, message);
            }
        });
        dialog.show();
    }

    @Override
    public void showError(String message) {
        ToastHelper.getInstance().show(message);
    }

    @Override
    public void showSecondaryAction() {
        showTab(2);
    }

    @Override
    public void showLoadFailed() {
        // Re-checking the apply button returns the radio group to the remit tab after a failed
        // load.
        applyRadioButton.setChecked(true);
    }

    @Override
    public void showWishOrder(WishOrderResult result) {
        wishOrder = result;
        // The fragment is refreshed only if the wish tab has already been opened; otherwise the
        // stored order is used when the fragment is first created.
        if (wishOrderFragment != null) {
            wishOrderFragment.updateOrder(wishOrder);
        }
    }

    @Override
    public void showPrimaryAction() {
        NewCarOrderModifyActivity.startForResult(this, wishOrder, 2, orderStatus, 1000);
    }

    @Override
    public void showWishOrderDetail(WishOrderResult result) {
        // Only stores the order, unlike showWishOrder, which also refreshes an open fragment.
        wishOrder = result;
    }

    @Override
    public void dismissProgress() {
        // Only notifies the order-list refresh manager with true; no progress view is touched
        // here.
        RefreshOrderListManager.getInstance().notifyChange(true);
    }

    @Override
    public void enableEdit() {
        operationButton.setVisibility(View.VISIBLE);
        // Node types 0 and 10 label the button as an application, and every other type labels it
        // as an approval submission.
        operationButton.setText((orderStatus != 0 && orderStatus != 10) ? R.string.apply_deposit_submit_apr : R.string.apply_deposit_submit_apply);

    }

    @Override
    public void hideLoading() {
        // Labels the remit tab by remit type: 1 means deposit, and any other value means final
        // payment.
        applyRadioButton.setText(remitOrder.remitType == 1 ? R.string.apply_deposit_apply_deposit : R.string.apply_deposit_apply_final_pay);
    }
}
