/*
 * Shows an order's approval details and lets the user act on them. onCreate reads the launch
 * extras and picks one of three presenter loads: audit record, wish order or approval info.
 * ApprovalPresenter answers through the WishOrderDetailView callbacks, which store the data and
 * check the approval radio, which in turn builds the audit fragment. Fragments share one
 * container, are created on first use and are then only shown or hidden. Button taps open reason
 * or tag dialogs whose input goes back to the presenter, and a successful submit finishes the
 * screen.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.ui.approval.WishOrderDetailView;
import com.solnorix.plugin.newcar.ui.detail.ApprovalDetailFragment;
import com.solnorix.plugin.newcar.ui.detail.OrderDetailFragment;
import com.solnorix.plugin.newcar.ui.detail.SurveyInfoFragment;
import com.solnorix.plugin.newcar.ui.prensenter.ApprovalPresenter;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.plugin.newcar.widget.NoTitleEditDialog;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.List;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, WishOrderDetailView {
    private RadioGroup approvalGroup;
    private RadioButton approvalRadio;
    /**
     * Row of extra action buttons, opened by btn_operation and folded away again by tapping
     * layout_fold.
     */
    private LinearLayout opButtons;
    private View foldLayout;
    /**
     * Bottom bar that setButtonsVisible and showLoading make visible.
     */
    private LinearLayout buttonLayout;
    private Button operationButton;
    private Button riskControlButton;
    private Button leaderSubmitButton;
    private Button closeButton;
    private Button agreeButton;
    private Button rejectButton;

    private FragmentManager fragmentManager;
    /**
     * Each fragment is created on first use in showFragment and kept, so later tab switches only
     * hide and show it. A null field means that tab was never opened.
     */
    private ApprovalDetailFragment auditFragment;
    private OrderDetailFragment wishOrderFragment;
    private SurveyInfoFragment surveyFragment;

    /**
     * 身份类型, 2 为队长
     */
    private int roleType;

    /**
     * 许愿单号.
     */
    private String orderNumber;

    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 审批任务号
     */
    private String taskNo;

    /**
     * 来源类型, 3 为验车
     */
    private int sourceType;

    /**
     * 队长订单号
     */
    private String leaderOrderNo;

    /**
     * Set by showWishOrder and replaced by showWishOrderUpdate. Read by showFragment, canSubmit,
     * finishPage and the risk-control, leader and close submissions.
     */
    private WishOrderResult wishOrder;

    /**
     * 操作记录
     */
    private AuditOptRecordResult auditRecord;

    /**
     * Cached close-order tags. Null means they are not loaded yet, so the first close tap asks the
     * presenter for them and later taps reuse this list.
     */
    private List<TagInfo> tagList;

    private ApprovalPresenter presenter;

    @Override
    protected int getTitleResourceId() {
        return R.string.order_detail;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_approval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any load is requested, because presenter callbacks lead to showFragment,
        // which uses it.
        fragmentManager  = getSupportFragmentManager();
        presenter = new ApprovalPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no order to load, so the screen toasts and closes.
        if (bundle == null) {
            showToast(getString(R.string.approval_no_find_wish_order));
            finish();
        } else {
            // roleType may arrive as an int, which start and startWithTask put, or as a string.
            // The int is read first with default 1, then a non-empty numeric string overrides it.
            // For example "2" gives 2, while "x" is logged and leaves the int value or 1.
            roleType = bundle.getInt("roleType", 1);
            String roleTypeStr = bundle.getString("roleType");
            if (StringUtils.isNotEmpty(roleTypeStr)) {
                try {
                    roleType = Integer.parseInt(roleTypeStr);
                } catch (NumberFormatException e) {
                    CameraHelper.logException(e);
                }
            }

            // Role 2 loads by order number alone, and sourceType chooses between the audit record
            // and the wish order.
            if (roleType == 2) {
                leaderOrderNo = bundle.getString("leaderOrderNo");
                orderNumber = bundle.getString("order_number");

                // source_type travels as a string. A missing or non-numeric value makes parseInt
                // throw, which leaves sourceType at 0 and selects the wish-order branch.
                try {
                    sourceType = Integer.parseInt(bundle.getString("source_type"));
                } catch (NumberFormatException e) {
                    // 来源类型无效时保持默认值
                }
                // Source 3 loads only the audit record. orderType is fixed to the SANY_SURVEY code
                // so the survey fragment receives it later.
                if (3 == this.sourceType) {
                    presenter.loadAuditOptRecord(orderNumber);
                    orderType = String.valueOf(AssignType.SANY_SURVEY.code);
                } else {
                    presenter.loadWishOrder(orderNumber);
                }
            } else {
                // Other roles load by order number, order type and task number, the three values
                // startWithTask supplies.
                orderNumber = bundle.getString("order_number");
                orderType = bundle.getString("order_type");
                taskNo = bundle.getString("task_no");
                presenter.loadApprovalInfo(orderNumber, orderType, taskNo);
            }
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        approvalGroup = (RadioGroup) findViewById(R.id.r_group_approval);
        approvalRadio = (RadioButton) findViewById(R.id.rbt_approval);
        operationButton = (Button) findViewById(R.id.btn_operation);
        opButtons = (LinearLayout) findViewById(R.id.layout_op_buttons);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
        riskControlButton = (Button) findViewById(R.id.btn_submit_risk_control);
        leaderSubmitButton = (Button) findViewById(R.id.btn_submit_leader);
        closeButton = (Button) findViewById(R.id.btn_close);
        foldLayout = findViewById(R.id.layout_fold);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        rejectButton = (Button) findViewById(R.id.btn_reject);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        approvalGroup.setOnCheckedChangeListener(this);
        operationButton.setOnClickListener(this);
        riskControlButton.setOnClickListener(this);
        leaderSubmitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        foldLayout.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The approval radio opens tab 1, the audit record. Any other checked id opens tab 2, the
        // order or survey details.
        if (checkedId == R.id.rbt_approval) {
            showFragment(1);
        } else {
            showFragment(2);
        }
    }

    /**
     * Hides every existing fragment, then adds the requested one or shows its kept instance, all
     * in one transaction. Tab 1 uses auditRecord when sourceType is 3 and the wish order's audit
     * record otherwise. Tab 2 uses a survey fragment given the order number and type for source 3,
     * and the wish order fragment otherwise. A fragment keeps the data it was built with. Only the
     * wish order fragment is updated afterwards, through showWishOrderUpdate.
     */
    private void showFragment(int approvalType) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (approvalType == 1) {
            if (auditFragment == null) {
                AuditOptRecordResult item =
                        (3 == this.sourceType ? auditRecord
                                : wishOrder.auditOptRecordResult);
                auditFragment = ApprovalDetailFragment.newInstance(this.roleType, item);
                transaction.add(R.id.layout_container, auditFragment);
            } else {
                transaction.show(auditFragment);
            }
        } else {
            if (3 == this.sourceType) {
                if (surveyFragment == null) {
                    surveyFragment = new SurveyInfoFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("order_number", orderNumber);
                    bundle.putString("order_type", orderType);
                    surveyFragment.setArguments(bundle);

                    transaction.add(R.id.layout_container, surveyFragment);
                } else {
                    transaction.show(surveyFragment);
                }

            } else {
                if (wishOrderFragment == null) {
                    wishOrderFragment = OrderDetailFragment.newInstance(wishOrder);
                    transaction.add(R.id.layout_container, wishOrderFragment);
                } else {
                    transaction.show(wishOrderFragment);
                }
            }
        }
        // Allowing state loss lets a switch triggered after state was saved still commit, instead
        // of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides each fragment that exists, so only the one shown next is visible in the shared
     * container.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (auditFragment != null) {
            transaction.hide(auditFragment);
        }
        if (wishOrderFragment != null) {
            transaction.hide(wishOrderFragment);
        }
        if (surveyFragment !=null) {
            transaction.hide(surveyFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Risk-control, leader and close actions are gated by canSubmit, which shows a note
        // instead when the order data is not valid. Agree and reject open the reason dialog
        // without that check.
        switch (v.getId()) {
            case R.id.btn_operation:
                opButtons.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_fold:
                opButtons.setVisibility(View.GONE);
                break;
            case R.id.btn_submit_risk_control:
                if (canSubmit()) {
                    showEditReasonDialog(v.getId(), R.string.approval_please_edit_reason);
                } else {
                    showToast(R.string.new_car_account_none_note);
                }
                break;
            case R.id.btn_submit_leader:
                if (canSubmit()) {
                    showEditReasonDialog(v.getId(), R.string.approval_please_edit_reason);
                } else {
                    showToast(R.string.new_car_account_none_note);
                }
                break;
            case R.id.btn_close:
                if (canSubmit()) {
                    // Only the first close tap loads the tags. showTags then opens the dialog, and
                    // later taps reuse the cached list.
                    if (tagList == null) {
                        presenter.loadCloseTags();
                    } else {
                        showTagSelectDialog(tagList);
                    }
                } else {
                    showToast(R.string.new_car_account_none_note);
                }
                break;
            case R.id.btn_agree:
                showEditReasonDialog(v.getId(), R.string.approval_please_edit_reason);
                break;
            case R.id.btn_reject:
                showEditReasonDialog(v.getId(), R.string.approval_please_edit_reason);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the wish order tab was never opened, since there is nothing to validate.
     * For aprType 36 or 56 only the financial check counts. For any other type, car info must also
     * be editable, so editable car info with invalid finance gives false.
     */
    private boolean canSubmit() {
        boolean canSubmit = true;
        if (wishOrderFragment != null) {
            switch (wishOrder.auditOptRecordResult.aprType) {
                case 36:
                case 56:
                    canSubmit = wishOrderFragment.isFinancialValid();
                    break;
                default:
                    if (!wishOrderFragment.isCarInfoEditable() || !wishOrderFragment.isFinancialValid()) {
                        canSubmit = false;
                    }
                    break;
            }
        }
        return canSubmit;
    }

    /**
     * Final confirmation before closing the order. Only the right button sends the reason text and
     * checked tag codes, together with wishOrder and taskNo, to the presenter.
     */
    private void showCloseOrderDialog(final String content, final List<Long> checkedTags) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.Dialog_Style);
        dialog.setContentRes(R.string.approval_close_order_confirm);
        dialog.setContentTextSize(18.0F);
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.new_car_common_ok);
        dialog.setLevel(DialogLevel.ALERT);
        dialog.setTitleVisibility(View.GONE);
        dialog.setButtonListener(new ButtonListenerAdapter() {

            @Override
            public void onLeftBtnClick(BaseDialog dialog, View view) {
                // do nothing.
            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View view) {

                presenter.closeApproveOrder(wishOrder, taskNo, content, checkedTags);
            }
        });
        dialog.show();
    }

    /**
     * Routes the entered reason by the id of the button that opened the dialog. Risk-control and
     * leader submissions send the wish order, while agree and reject send leaderOrderNo. Any other
     * id sends nothing.
     */
    private void showEditReasonDialog(final int viewId, int resId) {
        NoTitleEditDialog dialog = new NoTitleEditDialog(this, R.style.Dialog_Style,
                getString(resId), true, new Callback<NoTitleEditDialog.InputResult>() {
            @Override
            public void onResult(Result<NoTitleEditDialog.InputResult> result) {

                if (viewId == R.id.btn_submit_risk_control) {
                    presenter.submitRiskControlApprove(wishOrder, result.data.data);
                } else if (viewId == R.id.btn_submit_leader) {
                    presenter.submitLeaderApprove(wishOrder, result.data.data);
                } else if (viewId == R.id.btn_agree) {
                    presenter.passApproval(leaderOrderNo, result.data.data);
                } else if (viewId == R.id.btn_reject) {
                    presenter.rejectApproval(leaderOrderNo, result.data.data);
                }
            }
        });

        // Only the leader submission shows the extra tips line.
        if (viewId == R.id.btn_submit_leader) {
            dialog.setTips(getString(R.string.approval_submit_leader_tips));
        }

        dialog.show();
    }

    /**
     * Reason dialog with selectable tags. Its result goes to the confirmation dialog rather than
     * straight to the presenter.
     */
    private void showTagSelectDialog(final List<TagInfo> tags) {
        NoTitleEditDialog dialog = new NoTitleEditDialog(this, R.style.Dialog_Style,
                getString(R.string.approval_please_edit_reason), true, new Callback<NoTitleEditDialog.InputResult>() {
            @Override
            public void onResult(Result<NoTitleEditDialog.InputResult> result) {
                showCloseOrderDialog(result.data.data, result.data.checkedTagCodeList);
            }
        });
        // The same TagInfo objects are cached in tagList and reused, so their isChoose flags are
        // cleared on every dismissal. Otherwise the next close would open with the old selection
        // still checked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                for (TagInfo tagInfo : tags) {
                    tagInfo.isChoose = false;
                }
            }
        });
        dialog.setAllowEmpty(false);
        dialog.setTagViewList(tags);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the modify screen opened from the title bar's edit button. On RESULT_OK
        // the order detail is reloaded so the edits appear.
        if (RESULT_OK == resultCode && 100 == requestCode) {
            presenter.loadWishOrderDetail(orderNumber, orderType, taskNo);
        }
    }

    @Override
    public void setButtonsVisible(boolean riskVisible, boolean leaderVisible) {
        buttonLayout.setVisibility(View.VISIBLE);
        riskControlButton.setVisibility(riskVisible ? View.VISIBLE : View.GONE);
        leaderSubmitButton.setVisibility(leaderVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Puts the bar in examine mode: the operation button is relabelled, and agree and reject
        // become visible.
        operationButton.setText(R.string.approval_examine);
        buttonLayout.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
        agreeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWishOrder(WishOrderResult wishOrder) {
        // The order must be stored before the radio is checked, because the check fires
        // onCheckedChanged, which builds the audit fragment from this field. Checking a radio that
        // is already checked fires no change.
        this.wishOrder = wishOrder;
        approvalRadio.setChecked(true);
    }

    @Override
    public void showAuditRecord(AuditOptRecordResult auditOptRecordResult) {
        // Same order of steps for the survey source: auditRecord must be set before the check
        // triggers showFragment.
        this.auditRecord = auditOptRecordResult;
        approvalRadio.setChecked(true);
    }

    @Override
    public void showWishOrderUpdate(WishOrderResult wishOrder) {
        // An unopened tab picks up the new order when it is first built, because showFragment
        // reads this field.
        this.wishOrder = wishOrder;
        if (wishOrderFragment != null) {
            wishOrderFragment.updateOrder(this.wishOrder);
        }
    }

    @Override
    public void hideLoading() {
        // Tells the shared RefreshOrderListManager that a change happened, passing true.
        RefreshOrderListManager.getInstance().notifyChange(true);
    }

    @Override
    public void showSubmitSuccess() {
        // A successful submission ends the screen.
        finish();
    }

    @Override
    public void setEditable(boolean editable) {
        // Editability only controls whether the close button is shown.
        closeButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTags(List<TagInfo> tags) {
        // Caches the tags so that later close taps skip the load, then opens the selection dialog.
        this.tagList = tags;
        showTagSelectDialog(this.tagList);
    }

    @Override
    public void finishPage() {
        // Adds an edit button to the title bar. Its tap opens the modify screen with request code
        // 100, which onActivityResult watches. The left button finishes the screen.
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnText(getString(R.string.lable_edit));
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View view) {
                ApprovalActivity.this.finish();
            }

            @Override
            public void onRightBtnClick(View view) {
                NewCarOrderModifyActivity.startForResult(
                        ApprovalActivity.this, wishOrder, 1,
                        wishOrder.auditOptRecordResult.aprType, 100);
            }
        });
    }

    /**
     * Launch for the leader path. sourceType is sent as a string because onCreate parses
     * source_type with Integer.parseInt.
     */
    public static void start(Activity activity, int roleType, String orderNumber,
                             String leaderOrderNo, int sourceType) {
        Intent intent = new Intent(activity, ApprovalActivity.class);
        intent.putExtra("roleType", roleType);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("leaderOrderNo", leaderOrderNo);
        intent.putExtra("source_type", String.valueOf(sourceType));
        activity.startActivity(intent);
    }

    /**
     * Launch for the task path. It supplies the order type and task number that loadApprovalInfo
     * needs and sends no source_type.
     */
    public static void startWithTask(Activity activity, int roleType, String orderNumber,
                                     String orderType, String taskNo) {
        Intent intent = new Intent(activity, ApprovalActivity.class);
        intent.putExtra("roleType", roleType);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("order_type", orderType);
        intent.putExtra("task_no", taskNo);
        activity.startActivity(intent);
    }
}
