/*
 * Shows the remark history of one order task, under a header where the user picks a follow-up
 * state and a customer level and adds a new remark. Paging comes from BaseListActivity through a
 * RemarkListPresenter built from the order number, task type and task number in the intent. The
 * presenter fetches the option lists and tags on first use; the view callbacks cache them in
 * fields and later taps reuse them. Adding a remark needs both header values set first. It then
 * opens a tag-and-text dialog whose result the presenter submits.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.WishOrderSellerInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.ui.adapter.RemarkAdapter;
import com.solnorix.plugin.newcar.ui.approval.SysInfoTagView;
import com.solnorix.plugin.newcar.ui.base.list.BaseListActivity;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.prensenter.RemarkListPresenter;
import com.solnorix.plugin.newcar.widget.ChooseDialog;
import com.solnorix.plugin.newcar.widget.NoTitleEditDialog;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:状态备注列表
 */
public class RemarkListActivity extends BaseListActivity<CounselorRemarkResult> implements View.OnClickListener, SysInfoTagView {

    /**
     * Set from intent extras in onCreate; the -1 defaults mark a missing extra and make onCreate
     * close the screen.
     */
    private String orderNo;
    private String taskNo;
    private int taskType = -1;
    private int wishOrderStatus = -1;
    /**
     * Null means not loaded yet: onClick fetches the list when it is null and shows the cached
     * list otherwise.
     */
    private List<SysInfo> customerLevels;
    private List<SysInfo> followUpStates;
    private List<TagInfo> tags;

    private TextView customerLevelText;
    private TextView followUpStateText;
    private View customerLevelRow;
    private View followUpStateRow;
    private TextView addRemarkButton;

    private RemarkListPresenter remarkPresenter;

    @Override
    protected int getTitleResourceId() {
        return R.string.label_order_info;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_order_remark;
    }

    @Override
    protected BaseListPresenter<CounselorRemarkResult> createPresenter() {
        // Built from the fields read from the intent, so those must already be set when this runs.
        remarkPresenter = new RemarkListPresenter(this, this, orderNo, taskType, taskNo);
        return remarkPresenter;
    }

    @Override
    protected BaseWLQQAdapter<CounselorRemarkResult> createAdapter() {
        return new RemarkAdapter(this, new ArrayList<CounselorRemarkResult>());
    }

    @Override
    protected Object[] getRequestArgs() {
        // List requests get no extra arguments; the presenter already holds the order and task
        // values.
        return new Object[0];
    }

    @Override
    protected String getFooterNoMoreText() {
        return getString(com.solnorix.uranus.plugincommon.R.string.no_more_data);
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The picker rows and the add button sit in a list header so they scroll with the remarks.
        // The header is inflated with a null parent because addHeaderView attaches it.
        View header = View.inflate(this, R.layout.head_remark_list, null);
        followUpStateRow = header.findViewById(R.id.rl_follow_up_state);
        customerLevelRow = header.findViewById(R.id.rl_customer_level);
        followUpStateText = (TextView) header.findViewById(R.id.tv_follow_up_state);
        customerLevelText = (TextView) header.findViewById(R.id.tv_customer_level);
        addRemarkButton = (TextView) header.findViewById(R.id.tv_add);
        getListView().addHeaderView(header);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        addRemarkButton.setOnClickListener(this);
        customerLevelRow.setOnClickListener(this);
        followUpStateRow.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that createPresenter sees them if it runs
        // during super.onCreate.
        orderNo = getIntent().getStringExtra("orderNo");
        taskType = getIntent().getIntExtra("task_type", -1);
        taskNo = getIntent().getStringExtra("taskNo");
        wishOrderStatus = getIntent().getIntExtra("wishOrderStatue", -1);
        // Any missing extra fails the whole screen: an empty order or task number, or a -1 task
        // type or status.
        if (StringUtils.isEmpty(orderNo) || StringUtils.isEmpty(taskNo) || taskType == -1 || wishOrderStatus == -1) {
            // super.onCreate is still called on the error path, which Android requires of every
            // onCreate before the activity finishes.
            super.onCreate(savedInstanceState);
            showToast(R.string.new_car_common_error);
            finish();
        } else {
            super.onCreate(savedInstanceState);

            // Customer info is optional. When it is absent both header texts start blank, and
            // submitRemark then refuses until the user picks values.
            WishOrderSellerInfo wishOrderSellerInfo
                    = (WishOrderSellerInfo) getIntent().getSerializableExtra("customerInfo");

            customerLevelText.setText(wishOrderSellerInfo == null ? "" : wishOrderSellerInfo.customerLevel);
            followUpStateText.setText(wishOrderSellerInfo == null ? "" : wishOrderSellerInfo.followUpState);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                submitRemark();
                break;
            case R.id.rl_follow_up_state:
                // The first tap asks the presenter for follow-up states for this order status;
                // appendSysInfos caches the result for later taps.
                if (followUpStates == null) {
                    remarkPresenter.loadFollowUpStates(v.getId(), wishOrderStatus);
                } else {
                    showSysInfoPage(v.getId(), R.string.label_new_car_follow_up_state, followUpStates);
                }
                break;
            case R.id.rl_customer_level:
                // Customer levels are requested once, and showSysInfos caches them for later taps.
                if (customerLevels == null) {
                    remarkPresenter.loadCustomerLevels(v.getId());
                } else {
                    showSysInfoPage(v.getId(), R.string.label_new_car_customer_level, customerLevels);
                }
                break;
            default:
                break;
        }

    }

    private void submitRemark() {
        // Both header values must be filled before a remark can be added; the follow-up state is
        // checked first, so its hint wins when both are empty.
        if (StringUtils.isEmpty(followUpStateText.getText())) {
            ToastHelper.getInstance().show(R.string.hint_choose_follow_up_state);
        } else if (StringUtils.isEmpty(customerLevelText.getText())) {
            ToastHelper.getInstance().show(R.string.hint_choose_customer_level);
        } else {
            // Tags are fetched on the first attempt and cached by showTags; later attempts pass
            // the cached list to loadCurrentTags.
            if (tags == null) {
                remarkPresenter.loadTags();
            } else {
                remarkPresenter.loadCurrentTags(tags);
            }
        }
    }

    @Override
    public void showTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    @Override
    public void showSelectedTags(final List<TagInfo> tags) {
        // The dialog's input result goes straight to the presenter's submitRemark;
        // setAllowEmpty(false) below refuses empty text.
        NoTitleEditDialog dialog = new NoTitleEditDialog(this, R.style.Dialog_Style,
                getString(R.string.hint_input_remark_info), true, new Callback<NoTitleEditDialog.InputResult>() {
            @Override
            public void onResult(Result<NoTitleEditDialog.InputResult> result) {
                remarkPresenter.submitRemark(result);
            }
        });
        // 关闭弹窗时清除标签的选中状态
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting isChoose on each passed tag means a later dialog built from the same
                // objects opens with none selected.
                for (TagInfo tagInfo : tags) {
                    tagInfo.isChoose = false;
                }
            }
        });
        dialog.setShowContactWay(true);
        dialog.setAllowEmpty(false);
        dialog.setTagViewList(tags);
        dialog.show();
    }

    @Override
    public void showSysInfoPage(final int rowId, final int titleResId, final List<SysInfo> sysInfos) {
        new ChooseDialog<SysInfo>(this).setDataList(sysInfos).setTitleRes(titleResId)
                .setCallback(new Callback<Integer>() {
                    @Override
                    public void onResult(Result<Integer> result) {
                        // result.data is the picked row index into sysInfos; for example index 2
                        // selects the third entry. rowId then decides whether it becomes the
                        // follow-up state or the customer level.
                        SysInfo sysInfo = sysInfos.get(result.data);
                        if (rowId == R.id.rl_follow_up_state) {
                            remarkPresenter.addFollowUp(sysInfo);
                        } else if (rowId == R.id.rl_customer_level) {
                            remarkPresenter.addCustomerLevel(sysInfo);
                        }
                    }
                }).show();
    }

    @Override
    public void showSysInfos(List<SysInfo> sysInfos) {
        customerLevels = sysInfos;
    }

    @Override
    public void showMessage(String message) {
        // showMessage writes its text into the follow-up state row, and showError below writes
        // into the customer level row.
        followUpStateText.setText(message);
    }

    @Override
    public void showError(String error) {
        customerLevelText.setText(error);
    }

    @Override
    public void hideLoading() {
        // Ending a load triggers refresh(), which reloads the remark list from the first page.
        refresh();
    }

    @Override
    public void appendSysInfos(List<SysInfo> sysInfos) {
        followUpStates = sysInfos;
    }

    /**
     * The keys here must match the ones onCreate reads, including "wishOrderStatue" as spelled.
     */
    public static void start(Context context, String orderNo, int taskType, String taskNo,
                             int wishOrderStatus, WishOrderSellerInfo wishOrderSellerInfo) {
        Intent intent = new Intent(context, RemarkListActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("task_type", taskType);
        intent.putExtra("taskNo", taskNo);
        intent.putExtra("customerInfo", wishOrderSellerInfo);
        intent.putExtra("wishOrderStatue", wishOrderStatus);
        context.startActivity(intent);
    }
}
