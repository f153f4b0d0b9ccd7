/*
 * Edits an existing wish order's buyer, vehicle and finance details and saves them with
 * UpdateWishOrderTask. The screen has three section objects. setupView shows or hides them based
 * on the "source" extra and an optional "currentNodeType", then fills them from the passed
 * WishOrderResult. It then fetches the system config to supply loan-period and truck-type options,
 * and any failure of that fetch closes the screen. The title bar's right button collects
 * parameters from each section and aborts if any section returns null. Results from launched
 * screens are passed on to the vehicle and finance sections.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.SystemConfigResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetSystemConfigResultTask;
import com.solnorix.plugin.newcar.httptask.UpdateWishOrderTask;
import com.solnorix.plugin.newcar.ui.finance.FinancePanel;
import com.solnorix.plugin.newcar.ui.finance.NewCarInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.BuyerInfoSection;
import com.solnorix.widget.titlebar.TitleBarWidget;
import com.solnorix.widget.toast.SuccessToast;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可编辑的财务信息和客户信息。
 */
public class NewCarOrderModifyActivity extends BaseNewCarActivity {

    /**
     * Intent keys shared by the startForResult overloads and setupView.
     */
    private static final String EXTRA_WISH_ORDER = "wishOrderResult";
    private static final String EXTRA_SOURCE = "source";
    // 来源普通路线
    public static final int SOURCE_ORDER_NORMAL = 0;
    // 来源审批通过
    public static final int SOURCE_ORDER_APPROVAL = 1;
    // 来源申请保证金
    public static final int SOURCE_ORDER_APPLY_DEPOSIT = 2;

    private BuyerInfoSection mUserInfoViewPart;
    // 车辆信息模块
    private NewCarInfoHolder mCarInfoViewPart;
    // 车辆金融信息模块
    private FinancePanel mCarFinancialViewPart;

    // 接单结果数据
    private WishOrderResult mWishOrderResult;
    /**
     * Two-decimal format with no grouping, handed to the vehicle section for price display.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("###0.00");

    /**
     * Without a node type, setupView reads "currentNodeType" as 0, so this overload never hides
     * the vehicle section.
     */
    public static void startForResult(Activity activity, WishOrderResult wishOrderResult, int source, int requestCode) {
        Intent intent = new Intent(activity, NewCarOrderModifyActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_WISH_ORDER, wishOrderResult);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, WishOrderResult wishOrderResult, int source, int currentNode, int requestCode) {
        Intent intent = new Intent(activity, NewCarOrderModifyActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_WISH_ORDER, wishOrderResult);
        intent.putExtra("currentNodeType", currentNode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_order_modify;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_modify;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The right title button serves as the save action, handled in registerListeners by
        // modify().
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnText(getString(R.string.change_save));
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        // Each section wraps its own sub-layout, so the layout must contain all three ids.
        mUserInfoViewPart = new BuyerInfoSection(findViewById(R.id.layout_user_info), 1);
        mCarInfoViewPart = new NewCarInfoHolder(findViewById(R.id.layout_car_info), 1);
        View financialLayout = findViewById(R.id.view_part_car_financial);
        mCarFinancialViewPart = new FinancePanel(financialLayout, 1);

        final Intent intent = getIntent();
        if (intent == null) {
            getSystemConfig();
        } else {
            int source = intent.getIntExtra(EXTRA_SOURCE, SOURCE_ORDER_NORMAL);
            // Buyer info is shown only for the normal source, and the approval and deposit sources
            // both hide it. An absent source counts as normal.
            mUserInfoViewPart.getView().setVisibility(
                SOURCE_ORDER_APPROVAL == source || SOURCE_ORDER_APPLY_DEPOSIT == source ? View.GONE : View.VISIBLE);
            if (SOURCE_ORDER_APPLY_DEPOSIT == source) {
                int currentNodeType = intent.getIntExtra("currentNodeType", 0);
                // For the deposit source, only node type 50 hides the vehicle section. For the
                // approval source, node types 36 and 56 hide it.
                if (currentNodeType == 50) {
                    mCarInfoViewPart.getView().setVisibility(View.GONE);
                }
            } else if (source == SOURCE_ORDER_APPROVAL) {
                int currentNodeType = intent.getIntExtra("currentNodeType", 0);
                if(currentNodeType == 36||currentNodeType == 56){
                    mCarInfoViewPart.getView().setVisibility(View.GONE);
                }
            }
            mWishOrderResult = (WishOrderResult) intent.getSerializableExtra(EXTRA_WISH_ORDER);
            if (mWishOrderResult != null) {
                mUserInfoViewPart.bindOrder(mWishOrderResult);
                mCarInfoViewPart.fillWishOrder(mWishOrderResult.taskType, mWishOrderResult, mDecimalFormat);
                // Later price edits in the vehicle section update the finance section's base
                // amount, so the two sections stay in step without a reload.
                mCarInfoViewPart.setPriceChangeListener(new NewCarInfoHolder.PriceChangeListener() {
                    @Override
                    public void onPriceChange(double price) {
                        mCarFinancialViewPart.setBaseAmount(price);
                    }
                });
                // The starting base is the truck price plus the trailer price: for example, 300000
                // + 50000 gives a base of 350000.
                mCarFinancialViewPart.bindOrderWithAmount(mWishOrderResult,
                    mWishOrderResult.truckPrice + mWishOrderResult.wishTruckResult.trailerPrice);
            }
            // The config is fetched after the sections are filled, so the option lists arrive
            // after the order's own values are bound.
            getSystemConfig();
        }
    }

    private void getSystemConfig() {
        executeWithProgress(new GetSystemConfigResultTask(null) {
            @Override
            public void onSuccess(SystemConfigResult result) {
                super.onSuccess(result);

                // Each loan period is shown as its value followed by the localized month suffix.
                // The options are left unchanged when the list is null or empty.
                if (result.loanPeriodResults != null && !result.loanPeriodResults.isEmpty()) {
                    String[] periodOptions = new String[result.loanPeriodResults.size()];
                    for (int i = 0; i < result.loanPeriodResults.size(); i++) {
                        periodOptions[i] = result.loanPeriodResults.get(i).value
                            + NewCarOrderModifyActivity.this.getString(R.string.mouth);
                    }
                    mCarFinancialViewPart.setTimeLimitOptions(periodOptions);
                }

                List<SystemConfigResult.TruckTypeResult> truckTypeResults = result.truckTypeResults;
                mCarInfoViewPart.setTruckTypes(truckTypeResults);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Without config the option lists can't be built, so the screen closes after the
                // base error handling.
                NewCarOrderModifyActivity.this.finish();
            }
        });
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View view) {
                confirmCancel();
            }

            @Override
            public void onRightBtnClick(View view) {
                modify();
            }
        });
    }

    /**
     * Merges order identifiers with the three sections' parameters, in the order buyer, vehicle,
     * finance. A null map from any section stops the save, and a later section's key overwrites an
     * earlier one with the same name.
     */
    private void modify() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", mWishOrderResult.orderNo);
        params.put("customerId", mWishOrderResult.customerId);

        Map<String, Object> map = mUserInfoViewPart.buildParams();
        if (map == null) {
            return;
        }
        params.putAll(map);

        map = mCarInfoViewPart.buildParams(mWishOrderResult);
        if (map == null) {
            return;
        }
        params.putAll(map);

        map = mCarFinancialViewPart.collectParams();
        if (map == null) {
            return;
        }
        params.putAll(map);

        executeWithProgress(new UpdateWishOrderTask(params) {
            @Override
            public void onSuccess(Void o) {
                super.onSuccess(o);
                SuccessToast.getInstance().setText(NewCarOrderModifyActivity.this.getString(R.string.lable_success)).show();
                NewCarOrderModifyActivity.this.setResult(RESULT_OK);
                NewCarOrderModifyActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when they are RESULT_OK with data, and they go to the finance
        // section before the vehicle section.
        if (Activity.RESULT_OK == resultCode && data != null) {
            mCarFinancialViewPart.onActivityResult(requestCode, resultCode, data);
            mCarInfoViewPart.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * Asks before leaving. Confirming finishes without saving, and cancelling leaves the screen as
     * it is.
     */
    private void confirmCancel() {
        TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.Dialog_Style);
        dialog.setContent(getString(R.string.new_car_order_modify_cancle));
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.new_car_common_ok);
        dialog.setLevel(DialogLevel.ALERT);
        dialog.setTitleVisibility(View.GONE);
        dialog.setButtonListener(new ButtonListenerAdapter() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View view) {

            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View view) {
                finish();
            }
        });
        dialog.show();
    }
}
