/*
 * Shows one new-car task order and drives the actions allowed on it. The screen starts from an
 * intent carrying an order number, a task type and an optional task number. It loads the detail
 * with one request, hands pieces of the returned wish order to a set of view holders, and picks
 * the bottom buttons from the task type. Each action that changes the order (closing, finishing a
 * payment step, applying for survey, confirming arrival) runs as a request through
 * executeWithProgress; on success most of them refresh the order list through
 * RefreshOrderListManager and close the screen. Sub-screens that return RESULT_OK trigger a reload
 * through onActivityResult. The loaded NewTruckList and its wish order are shared state read by
 * nearly every handler, so handlers wired in setData assume a load has already succeeded.
 */
package com.solnorix.plugin.newcar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.TradeRecordResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderSellerInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.dao.PicInfoDao;
import com.solnorix.plugin.newcar.httptask.ApplySurveyTask;
import com.solnorix.plugin.newcar.httptask.ChangeGetNewOrderStatusTask;
import com.solnorix.plugin.newcar.httptask.CloseOrderTask;
import com.solnorix.plugin.newcar.httptask.GetCustomerInfoTask;
import com.solnorix.plugin.newcar.httptask.GetLoanOrderTask;
import com.solnorix.plugin.newcar.httptask.GetNewTruckOrderDetailTask;
import com.solnorix.plugin.newcar.httptask.IsPayToHcbTask;
import com.solnorix.plugin.newcar.httptask.SureBuyerArrivedTask;
import com.solnorix.plugin.newcar.ui.finance.AgencyReceiptHolder;
import com.solnorix.plugin.newcar.ui.finance.FinancePanel;
import com.solnorix.plugin.newcar.ui.finance.NewCarInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.CounselorInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.TruckOrderInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.DealerInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.StatusNavigationHolder;
import com.solnorix.plugin.newcar.ui.finance.PayRecordsHolder;
import com.solnorix.plugin.newcar.ui.finance.PaymentRecordsHolder;
import com.solnorix.plugin.newcar.ui.finance.BuyerInfoSection;
import com.solnorix.plugin.newcar.utils.DialogHelper;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.plugin.newcar.utils.SysInfoHelper;
import com.solnorix.plugin.newcar.widget.ApplySurveyDialog;
import com.solnorix.plugin.newcar.widget.GatheringDialog;
import com.solnorix.plugin.newcar.widget.NewCarOptionWindow;
import com.solnorix.plugin.newcar.widget.NoTitleEditDialog;
import com.solnorix.plugin.newcar.widget.TitleDatePickerDialog;
import com.solnorix.uranus.plugincommon.http.HostProvider.HostType;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.TitleBarWidget.TitleBarButtonListener;

import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCarOrderDetailActivity extends BaseNewCarActivity {

    /**
     * Intent extra keys shared with the screens this activity starts: ORDER_NO goes to the upload,
     * location, pay and assign screens, ORDER_STATUS and TASK_TYPE go with it where needed, and
     * HAS_EMPLOYEE_INFO is read back from the assign result.
     */
    public static final String ORDER_NO = "orderNo";
    public static final String TASK_TYPE = "task_type";
    public static final String HAS_EMPLOYEE_INFO = "has_employee_info";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String TASK_NO = "taskNo";
    /**
     * Parameter key sent with the contract-payment completion; its boolean value comes from
     * IsPayToHcbTask.
     */
    private static final String NEED_REMIT_PAYMENT = "needRemitPayment";

    /**
     * Request codes matched in onActivityResult; the transfer and agency-receipt screens are
     * started with the literal codes 103 and 105, which are matched there directly.
     */
    private static final int REQUEST_MODIFY = 101;
    private static final int REQUEST_ASSIGN_EMPLOYEE = 102;
    private static final int REQUEST_SECOND_CONTACT = 104;

    /**
     * Shared money formatter passed to the car info and payment record holders; with HALF_UP set
     * in setupView, 1234.5 formats as "1,234.50" and 0.125 as "0.13".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("#,##0.00");

    private Button mBtnLeft;
    private Button mBtnRight;
    private Button mBtnOption;
    private LinearLayout mLlTwoBtn;
    private RelativeLayout mRlBtn;
    private Button mBtnAuditGathering;
    /**
     * Holder for the status navigation strip, filled from the wish order's navigations in setData.
     */
    StatusNavigationHolder mOrderProgressViewPart;

    private String mOrderNo = "";
    private String mTaskNo;
    /**
     * Task type parsed from the intent; setupView closes the screen when it is zero or negative,
     * and it is sent as taskType in the detail query.
     */
    private int mOrderType = 0;

    /**
     * Status of the loaded wish order, used together with the wish order number as the key for
     * locally stored pictures.
     */
    private int mWishOrderStatus;

    /**
     * Last loaded detail; it stays null until the first successful query, which
     * refreshNotUploadPic checks before touching buttons.
     */
    private NewTruckList mNewTruckList = null;
    private WishOrderResult mWishOrderResult;
    /**
     * Wish order number from the loaded detail; several action requests are keyed by it, while the
     * detail, customer-info, remit check, arrival, transfer and receipt calls use mOrderNo from
     * the intent.
     */
    private String mWishOrderNo;

    private DealerInfoHolder mOrderInfoViewPart;
    private TruckOrderInfoHolder mGoingEventViewPart;
    private BuyerInfoSection mUserInfoViewPart;
    private NewCarInfoHolder mCarInfoViewPart;
    private FinancePanel mCarFinancialViewPart;
    private PayRecordsHolder mPaymentInfoViewPart;

    private CounselorInfoHolder mDispatcherInfoViewPart;
    /**
     * Created once in initView and reused; setGatheringBtnClickListener rebinds its buttons on
     * every load.
     */
    private GatheringDialog mGatheringDialog;   // 收款对话框

    private  NewCarOptionWindow mNewCarOptionWindow;
    /**
     * Close-order tags fetched on first use and then reused, so closeOrder clears their isChoose
     * flags whenever its dialog is dismissed.
     */
    private List<TagInfo> mTagInfoList;

    private PaymentRecordsHolder mPaymentRecordViewPart;
    private AgencyReceiptHolder mAgencyRecordViewPart;
    /**
     * When true at onResume, the detail is reloaded and the order list refreshed; setupView clears
     * it for each new screen.
     */
    static boolean sPaySuccess;
    /**
     * Guards posGathering against starting PayDialogActivity twice; onResume clears it, so one
     * launch is allowed per return to this screen.
     */
    private boolean mHasClickLeftBtn;

    @Override
    protected int getTitleResourceId() {
        return R.string.order_detail;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_detail;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // Set before any data arrives, since setData formats amounts with this formatter.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Reset so a value left from an earlier screen does not trigger a reload in the first
        // onResume.
        sPaySuccess = false;

        Intent intent = getIntent();
        this.mOrderNo = intent.getStringExtra("order_number");
        // The order type arrives as a string extra and is parsed here; the parsed value gates the
        // query below.
        this.mOrderType = Integer.parseInt(intent.getStringExtra("order_type"));
        mTaskNo = intent.getStringExtra("task_no");

        // Views are bound before the check, so the holders exist even on the path that finishes at
        // once.
        initView();

        // Either a missing order number or a non-positive type closes the screen without querying.
        if(TextUtils.isEmpty(mOrderNo)||mOrderType<=0){
            finish();
        }else{
            queryDetail();
        }
    }

    private void initView() {
        View detailStatus = this.findViewById(R.id.sl_order_status);
        mOrderProgressViewPart = new StatusNavigationHolder(detailStatus);

        View vOrderInfo = this.findViewById(R.id.layout_order_info);
        this.mOrderInfoViewPart = new DealerInfoHolder(vOrderInfo);

        View vGoingEvent = findViewById(R.id.layout_going_event);
        this.mGoingEventViewPart = new TruckOrderInfoHolder(vGoingEvent);

        View vUserInfo = this.findViewById(R.id.layout_user_info);
        this.mUserInfoViewPart = new BuyerInfoSection(vUserInfo,2);

        View vCarInfo = this.findViewById(R.id.layout_car_info);
        this.mCarInfoViewPart = new NewCarInfoHolder(vCarInfo,2);

        View vCarFinancial = this.findViewById(R.id.view_part_car_financial);
        this.mCarFinancialViewPart = new FinancePanel(vCarFinancial,2);

        View vCarPaymentRequest = this.findViewById(R.id.ll_payment_record);
        this.mPaymentInfoViewPart = new PayRecordsHolder(vCarPaymentRequest);

        View vOwerInfo = this.findViewById(R.id.ll_order_owner_info);
        this.mDispatcherInfoViewPart = new CounselorInfoHolder(vOwerInfo);


        mRlBtn = (RelativeLayout) findViewById(R.id.rl_btn);
        mLlTwoBtn = (LinearLayout) findViewById(R.id.ll_two_btn);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);

        mBtnOption = (Button) findViewById(R.id.btn_option);
        mBtnAuditGathering = (Button) findViewById(R.id.btn_one_btn_gathering);
        mGatheringDialog = new GatheringDialog(NewCarOrderDetailActivity.this);

        View vPartPaymentRecord = this.findViewById(R.id.ll_part_payment_record);
        this.mPaymentRecordViewPart = new PaymentRecordsHolder(vPartPaymentRecord);

        View vAgencyReceipt = findViewById(R.id.ll_agency_receipt);
        this.mAgencyRecordViewPart = new AgencyReceiptHolder(vAgencyReceipt);

    }

    /**
     * Loads the order detail and, on success, renders it through setData; it is called again after
     * arrival confirmation, payment success and successful sub-screen results, so everything is
     * redrawn each time.
     */
    private void queryDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", mOrderNo);
        params.put("taskType", mOrderType);
        // The task number is optional and is sent only when the intent carried one.
        if (!TextUtils.isEmpty(mTaskNo))
            params.put("taskNo", mTaskNo);

        executeWithProgress(new GetNewTruckOrderDetailTask(params) {

            @Override
            public void onSuccess(NewTruckList result) {
                super.onSuccess(result);
                // A null body counts as bad data: a toast is shown and the screen closes.
                if (result == null) {
                    errorResult();
                    return;
                }
                mNewTruckList = result;
                setData();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // Any request error closes the screen after the base class has handled the error.
                finish();
            }
        });
    }

    /**
     * Copies the wish order into the fields, feeds each holder its slice, then rebuilds the
     * buttons and gathering dialog for the task type; a missing wish order closes the screen
     * through errorResult.
     */
    private void setData() {
        if (mNewTruckList != null) {
            mWishOrderResult = mNewTruckList.wishOrderResult;
            if (mWishOrderResult == null) {
                errorResult();
                return;
            }
            mWishOrderNo = mWishOrderResult.orderNo;
            mWishOrderStatus = mWishOrderResult.status;
            // Looks up the business type label by task type, falling back to the given default
            // when the type has no entry; both record holders receive it.
            final String bizType = TradeRecordResult.BIZ_TYPE_ARRAY.get(mNewTruckList.taskType, "");
            // The status is converted once and the same value is passed to the dealer and
            // truck-order holders and the edit check below.
            final NewCarOrderStatus wishStatus = NewCarOrderStatus.fromCode(mWishOrderStatus);
            mOrderProgressViewPart.showNavigation(mWishOrderResult.navigations);
            mOrderInfoViewPart.setAgentName(mWishOrderResult.agentName);
            mOrderInfoViewPart.showDealerInfo(wishStatus, mWishOrderResult.orderType, mWishOrderResult.supplierList);
            mGoingEventViewPart.showTruckOrder(mNewTruckList, wishStatus);
            mUserInfoViewPart.bindOrder(mWishOrderResult);

            mCarInfoViewPart.fillWishOrder(mNewTruckList.taskType, mWishOrderResult, mDecimalFormat);
            mCarFinancialViewPart.bindOrder(mWishOrderResult);
            mCarFinancialViewPart.setFundingList(mWishOrderResult.loanOrderFundingResultList);

            mPaymentInfoViewPart.showRecords(103, mWishOrderResult.tradeRecordResults, bizType);
            mAgencyRecordViewPart.showRecords(103, mWishOrderResult.tradeCltToDealerResults, bizType);
            mPaymentRecordViewPart.showRecords(mWishOrderResult.paymentInfoResultList, mDecimalFormat);

            mDispatcherInfoViewPart.bind(mWishOrderResult.counselorResult, mWishOrderResult.wishOrderCounselorInfoResult,
                    mNewTruckList.createTime, mWishOrderResult.buyerRemark, mWishOrderResult.orderNo);
            // Buttons and gathering listeners are rebuilt on every load, so a reload after a
            // status change shows the buttons for the new data.
            setBtnDisplay(mNewTruckList.taskType);
            setGatheringBtnClickListener(mNewTruckList.taskType);
            // && binds tighter than ||, so an EARNEST task always gets the edit button, an
            // APPLY_SURVEY task gets it only while the wish order is not DONE, and other types
            // never get it.
            if (AssignType.EARNEST.code == mNewTruckList.taskType
                    || AssignType.APPLY_SURVEY.code == mNewTruckList.taskType && NewCarOrderStatus.DONE != wishStatus) {
                setEditBtnEnable();
            }
        }
    }

    /** 联系车主*/
    private void gotoActivityWithCustomerInfo() {
        // Fetches the seller info for the order and passes it to SecondContactActivity, whose OK
        // result reloads this screen.
        executeWithProgress(new GetCustomerInfoTask(GetCustomerInfoTask.getParams(mOrderNo)) {
            @Override
            public void onSuccess(WishOrderSellerInfo result) {
                super.onSuccess(result);
                SecondContactActivity.start(NewCarOrderDetailActivity.this, mOrderNo, mTaskNo, result, REQUEST_SECOND_CONTACT);
            }
        });
    }

    /** 关闭订单*/
    private void closeOrder(final List<TagInfo> tagInfoList){
         // Builds an edit dialog that refuses empty input (setAllowEmpty below); the reason text
         // and the checked tags become parameters of the close request.
         NoTitleEditDialog dialog = new NoTitleEditDialog(NewCarOrderDetailActivity.this, R.style.Dialog_Style, getString(R.string.hint_close_order_reason),
                true, new Callback<NoTitleEditDialog.InputResult>() {

            @Override
            public void onResult(Result<NoTitleEditDialog.InputResult> resultContainer) {
                Map<String ,Object> params = new HashMap();
                params.put("wishOrderNo", mWishOrderNo);
                params.put("taskNo", mTaskNo);
                // The reason is URL-encoded before sending; the reason and tagCode are each left
                // out when empty.
                if(StringUtils.isNotEmpty(resultContainer.data.data)){
                    params.put("closeReason", URLEncoder.encode(resultContainer.data.data));
                }
                if(!CollectionUtils.isEmpty(resultContainer.data.checkedTagCodeList)){
                    // The checked tag codes are joined into one string by ParamsUtils.
                    params.put("tagCode", ParamsUtils.coverListToString4Long(resultContainer.data.checkedTagCodeList));
                }
                CloseOrderTask closeOrderTask = new CloseOrderTask(params) {

                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);
                        // On success the order list is told to refresh, a toast confirms, and this
                        // screen closes.
                        RefreshOrderListManager.getInstance().notifyChange(true);
                        ToastHelper.getInstance().makeText(getString(R.string.lable_success)).show();
                        finish();
                    }
                };
                executeWithProgress(closeOrderTask);
            }
        });
        // The tag objects are the cached mTagInfoList, so selections are cleared on dismiss and
        // the next opening starts unchecked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for(TagInfo tagInfo:tagInfoList){
                    tagInfo.isChoose = false;
                }
            }
        });
        dialog.setAllowEmpty(false);
        dialog.setTagViewList(tagInfoList);
        dialog.show();
    }


    /**
     * Returns true only when the car info, finance and buyer sections all pass their checks; &&
     * stops at the first failing section, so later sections are not checked. Used only before
     * completing an EARNEST payment.
     */
    private boolean checkNull() {
        if(mCarInfoViewPart.isFormValid(mNewTruckList.taskType,mWishOrderResult.status)
                &&mCarFinancialViewPart.isFormComplete()
                &&mUserInfoViewPart.isFormComplete()){
            return true;
        }
        return false;
    }

    /**
     * Resets every button group through initBtn, then shows one set for the task type; an unknown
     * code or a type without a case hides the whole bar.
     */
    private void setBtnDisplay(int taskType) {
        initBtn();
        AssignType assignType = AssignType.fromCode(taskType);
        if (assignType == null) {
            mRlBtn.setVisibility(View.GONE);
        } else {
            switch (assignType) {
                case EARNEST:
                    // 定金任务：操作在下拉菜单中
                    mBtnOption.setVisibility(View.VISIBLE);
                    mBtnOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptionWindow();
                        }
                    });

                    break;
                case SURVEY:
                    // 勘验任务：上传资料、上传车辆位置
                    setExamineBtnDisplay(taskType);
                    break;
                case FIRST_PAY:
                    // 首付任务：收款审核
                    mBtnAuditGathering.setVisibility(View.VISIBLE);
                    mBtnAuditGathering.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gathering();
                        }
                    });

                    break;

                // Picture upload on the left and dispatch on the right; uploads from here are
                // tagged with the FIRSTPAYMENT status code.
                case LIFT_CAR:
                    mLlTwoBtn.setVisibility(View.VISIBLE);
                    setLeftBtnText();
                    mBtnRight.setText(R.string.btn_order_dispatch);
                    setTwoBtnClickListener(taskType, NewCarOrderStatus.FIRSTPAYMENT.code);
                    break;
                case CONTRACT_PAY:
                    // 合同款任务：收款，并显示代收款按钮
                    mBtnAuditGathering.setVisibility(View.VISIBLE);
                    mBtnAuditGathering.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only contract payment reveals the agency receipt button, and it is
                            // revealed on each click before the dialog shows.
                            mGatheringDialog.showBtnDepositReceipt();
                            gathering();
                        }
                    });
                    break;
                case APPLY_SURVEY:
                    //新建申请勘验任务：申请勘验
                    mBtnOption.setVisibility(View.VISIBLE);
                    mBtnOption.setText(R.string.new_car_order_apply_survey);
                    mBtnOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applySurvey();
                        }
                    });
                    break;

                default:
                    mRlBtn.setVisibility(View.GONE);
                    break;
            }

        }

    }
    // 申请勘验
    private void applySurvey(){
        // The dialog returns the chosen survey time and memo, which go straight into the request
        // together with the wish order number.
        new ApplySurveyDialog(NewCarOrderDetailActivity.this, new Callback<ApplySurveyDialog.ResultData>() {
            @Override
            public void onResult(Result<ApplySurveyDialog.ResultData> resultContainer) {
                ApplySurveyTask applyTask = new ApplySurveyTask(ApplySurveyTask.getParams(mWishOrderNo,
                        resultContainer.data.time, resultContainer.data.memo)){
                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);

                        RefreshOrderListManager.getInstance().notifyChange(true);
                        ToastHelper.getInstance().makeText(getString(R.string.lable_success)).show();
                        finish();
                    }
                };
                executeWithProgress(applyTask);
            }
        }).show();
    }
    // 勘验node按钮加载
    private void setExamineBtnDisplay(final int taskType){
        // Queries the loan order: a status of 30 shows the two buttons, any other status hides
        // them, and a null result leaves the bar as initBtn set it.
        Map<String,Object> params = new HashMap<>();
        params.put("wishOrderNo",mWishOrderNo);
        executeWithProgress(new GetLoanOrderTask(params) {

            @Override
            public void onSuccess(LoanOrderResult result) {
                super.onSuccess(result);
                if(result!=null) {
                    if(result.status == 30) {
                        mLlTwoBtn.setVisibility(View.VISIBLE);
                        setLeftBtnText();

                        mBtnRight.setText(R.string.new_car_order_location);
                        // Uploads from this path are tagged with the DOWNPAYMENT status code.
                        setTwoBtnClickListener(taskType, NewCarOrderStatus.DOWNPAYMENT.code);
                    }else{
                        mLlTwoBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Shows the bar and hides every group, so each setBtnDisplay call starts from a blank state.
     */
    private void initBtn() {
        mRlBtn.setVisibility(View.VISIBLE);
        mBtnAuditGathering.setVisibility(View.GONE);
        mLlTwoBtn.setVisibility(View.GONE);
        mBtnOption.setVisibility(View.GONE);
    }

    private void showOptionWindow(){
        // The arrive-at-shop entry is offered when no sale info exists or the buyer is not yet
        // marked as arrived.
        boolean showArrived = mWishOrderResult.wishOrderSaleInfoResult == null || ! mWishOrderResult.wishOrderSaleInfoResult.isBuyerArrived();
        mNewCarOptionWindow = new NewCarOptionWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before every action; showTotalPayWarningDialog reopens it on
                // cancel.
                mNewCarOptionWindow.dismiss();
                switch (v.getId()){
                    case R.id.btn_arrive_shop:
                        showArriveConfirmDialog();
                        break;
                    case R.id.btn_close_order:
                        // Close tags are fetched once with the key "task.close.tag" and cached;
                        // the error callback does nothing, so no dialog appears when that fetch
                        // fails.
                        if(mTagInfoList==null){
                            SysInfoHelper.getTagList(NewCarOrderDetailActivity.this, "task.close.tag",
                                    new Callback<List<TagInfo>>() {
                                        @Override
                                        public void onResult(Result<List<TagInfo>> resultContainer) {
                                            mTagInfoList = resultContainer.data;
                                            closeOrder(mTagInfoList);
                                        }
                                    }, new Callback<String>() {
                                        @Override
                                        public void onResult(Result<String> resultContainer) {

                                        }
                                    });
                        }else{
                            closeOrder(mTagInfoList);
                        }
                        break;

                    case R.id.btn_second_contact:
                        gotoActivityWithCustomerInfo();
                        break;
                    case R.id.btn_dispatch:
                        dispatchOrder();
                        break;

                    case R.id.btn_gathering:
                        // loanType 1 takes the full-payment path: a warning dialog replaces the
                        // gathering dialog, and the menu label below switches to match.
                        if (mWishOrderResult.loanType == 1) {
                            showTotalPayWarningDialog();
                        } else {
                            gathering();
                        }
                        break;
                }

            }
        }, !mWishOrderResult.hasPayRecords(), showArrived);
        mNewCarOptionWindow.setGatheringContent(getString((mWishOrderResult.loanType == 1) ?
                R.string.new_car_btn_gathering_total : R.string.new_car_btn_gathering));
        mNewCarOptionWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     全款提示：确认后直接完成全款收款，取消则重新显示操作菜单
     */
    private void showTotalPayWarningDialog(){
        // Confirming sends finishEarnestFull directly; cancel brings back the option window still
        // held in mNewCarOptionWindow.
        DialogHelper.showTwoButtonDialog(this, R.string.financial_loan_type_confirm_tips, new ButtonListenerAdapter() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View view) {
                mNewCarOptionWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderNo", mWishOrderNo);
                reqChangeOrderStatus("/mobile/pay/finishEarnestFull", ApiHosts.PAY_HOST, params);
            }
        });
    }
    /**
     * Labels the left button from the picture records stored locally for the wish order and its
     * current status; for example, 3 stored records give the counted label with 3, while none, or
     * no wish order number yet, give the plain label.
     */
    private void setLeftBtnText(){
        List<PicInfo> picInfoList = null;
        if (!TextUtils.isEmpty(mWishOrderNo)) {
            picInfoList = PicInfoDao.getAllPicInfos(mWishOrderNo,mWishOrderStatus);
        }

        if(picInfoList==null||picInfoList.isEmpty()){
            mBtnLeft.setText(R.string.new_car_order_pic_info);
        }else{
            mBtnLeft.setText(getString(R.string.new_car_order_pic_info_1d,picInfoList.size()));
        }
    }

    /**
     * The status passed here goes to the upload screen and is not the wish order's own status; the
     * right button's action depends on the task type, and only SURVEY and LIFT_CAR do anything.
     */
    private void setTwoBtnClickListener(final int taskType, final int wishOrderStatus) {

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCarOrderDetailActivity.this, PicInfoUploadActivity.class);
                intent.putExtra(ORDER_NO, mWishOrderNo);
                intent.putExtra(ORDER_STATUS, wishOrderStatus);
                startActivity(intent);
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AssignType.SURVEY.code == taskType) {
                    Intent intent = new Intent(NewCarOrderDetailActivity.this, LocationUpLoadActivity.class);
                    intent.putExtra(ORDER_NO, mWishOrderNo);
                    startActivity(intent);
                } else if (AssignType.LIFT_CAR.code == taskType) {
                    dispatchOrder();
                }
            }
        });
    }

    /**
     * Shows the title bar's edit button; setting a listener replaces the whole title bar listener,
     * so the left button's finish has to be set here again.
     */
    private void setEditBtnEnable(){
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnText(getString(R.string.lable_edit));
        mTitleBarWidget.setOnBtnClickListener(new TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View leftBtn) {
                finish();
            }

            @Override
            public void onRightBtnClick(View rightBtn) {
                // An OK result from the modify screen comes back as REQUEST_MODIFY and reloads the
                // detail.
                NewCarOrderModifyActivity.startForResult(NewCarOrderDetailActivity.this, mWishOrderResult,
                        0, REQUEST_MODIFY);
            }
        });
    }
    /**
     * Maps the task type to its completion endpoint on the pay host: EARNEST goes to
     * finishEarnest, FIRST_PAY to finishInitial, CONTRACT_PAY goes through the remit check first,
     * and any other type sends nothing.
     */
    private void changeOrderStatus(int taskType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", mWishOrderNo);
        String url;
        HostType hostType = ApiHosts.PAY_HOST;
        if (AssignType.EARNEST.code==taskType) {
            url = "/mobile/pay/finishEarnest";
        } else if (AssignType.CONTRACT_PAY.code==taskType) {
            changeDownPaymentOrderStatus(params);
            return;
        } else if (AssignType.FIRST_PAY.code==taskType) {
            url = "/mobile/pay/finishInitial";
        } else {
            return;
        }
        reqChangeOrderStatus(url, hostType, params);
    }

    /**
     * 先查询是否需要汇款，再完成合同款收款
     */
    private void changeDownPaymentOrderStatus(final HashMap<String, Object> params) {
        final HostType hostType = ApiHosts.PAY_HOST;
        executeWithProgress(new IsPayToHcbTask(IsPayToHcbTask.getParams(mOrderNo)) {
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                // A null answer counts as false, so the flag is always a plain boolean: null gives
                // false, true gives true.
                params.put(NEED_REMIT_PAYMENT, result != null && result);
                reqChangeOrderStatus("/mobile/pay/finishContractPayment", hostType, params);
            }
        });
    }

    /**
     * Common sender for status changes; on success it refreshes the list, shows a toast and closes
     * the screen.
     */
    private void reqChangeOrderStatus(String url, HostType hostType, HashMap<String, Object> params) {
        executeWithProgress(new ChangeGetNewOrderStatusTask(url, hostType, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                RefreshOrderListManager.getInstance().notifyChange(true);
                showToast(R.string.lable_success);
                NewCarOrderDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so the POS pay screen can be opened again after returning.
        mHasClickLeftBtn = false;
        if (sPaySuccess) {
            queryDetail();
            RefreshOrderListManager.getInstance().notifyChange(true);
        }
        // Picture counts may have changed in the upload screen, so the left label is recomputed.
        refreshNotUploadPic();
    }
    private void refreshNotUploadPic(){
        // Runs only after a detail has loaded, and only for SURVEY and LIFT_CAR, the task types
        // whose left button shows picture counts.
        if(mNewTruckList!=null&&mNewTruckList.wishOrderResult!=null&&!TextUtils.isEmpty(mWishOrderNo)){
            if(mNewTruckList.taskType==AssignType.SURVEY.code||mNewTruckList.taskType==AssignType.LIFT_CAR.code){
                setLeftBtnText();
            }
        }
    }
    // 数据异常时提示并关闭页面
    private void errorResult() {
        // Used when the detail or its wish order comes back null.
        ToastHelper.getInstance().makeText(getString(R.string.new_car_error_info)).show();
        finish();
    }
    /**
     * Confirmation before a completion request: the right button runs changeOrderStatus for the
     * given type, and the left one only cancels.
     */
    private void showDialog(String content, final int taskType) {
        final TwoButtonDialog wlqqTwoBtnDialog = new TwoButtonDialog(NewCarOrderDetailActivity.this, R.style.Dialog_Style);
        wlqqTwoBtnDialog.setContentWithGravity(content, Gravity.CENTER);
        wlqqTwoBtnDialog.setLeftButtonText(R.string.cancel);
        wlqqTwoBtnDialog.setRightButtonText(R.string.new_car_common_ok);
        wlqqTwoBtnDialog.setLevel(DialogLevel.ALERT);
        wlqqTwoBtnDialog.setTitleVisibility(View.GONE);
        wlqqTwoBtnDialog.setButtonListener(new ButtonListenerAdapter() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View view) {
                wlqqTwoBtnDialog.cancel();
            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View view) {
                changeOrderStatus(taskType);
            }
        });
        wlqqTwoBtnDialog.show();

    }
    // 到店日期填写
    private void showArriveConfirmDialog() {
        final TitleDatePickerDialog datePickerDialog = new TitleDatePickerDialog(this);
        datePickerDialog.setOkCallBack(new Callback<Long>() {
            @Override
            public void onResult(Result<Long> resultContainer) {
                // 到店日期须早于明天零点
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                int yearClear = calendar.get(Calendar.YEAR);
                int monthClear = calendar.get(Calendar.MONTH);
                int dayOfMonthClear = calendar.get(Calendar.DATE);
                // clear() drops every field, so the set below gives 00:00:00.000 at the start of
                // tomorrow in the default time zone. A pick late today falls before it and is
                // accepted; a pick at tomorrow's midnight equals it and is refused by <=.
                calendar.clear();
                calendar.set(yearClear, monthClear, dayOfMonthClear);
                long tomorrowStart = calendar.getTimeInMillis();
                long dateNow = resultContainer.data;
                if(tomorrowStart <= dateNow){
                    showToast(R.string.new_car_arrive_shop_time_limit_tips);
                } else {
                    // On a refused date the dialog stays open for another pick; it is dismissed
                    // only here.
                    datePickerDialog.dismiss();
                    // Only an EARNEST task sends the arrival; the option window offering this
                    // entry is itself shown only for EARNEST tasks.
                    if (AssignType.EARNEST.code == mNewTruckList.taskType) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderNo", mOrderNo);
                        params.put("buyerArrivedTime", dateNow);

                        SureBuyerArrivedTask sureArrivedTask = new SureBuyerArrivedTask(params) {
                            @Override
                            public void onSuccess(Void result) {
                                super.onSuccess(result);
                                ToastHelper.getInstance().show(R.string.hint_buyer_arrived);
                                // Reloads the detail, which is where showOptionWindow reads the
                                // arrival flag from.
                                queryDetail();
                            }
                        };

                        executeWithProgress(sureArrivedTask);
                    }
                }
            }
        }).setTitle(getString(R.string.dialog_arrive_shop_confirm))
                .setContent(getString(R.string.dialog_arrive_shop_confirm_tip)).setBtnOkContent(getString(R.string.dialog_arrive_shop_confirmed));

        datePickerDialog.show();
    }


    /**
     * Opens PayDialogActivity with the wish order number and task type; repeated taps before the
     * next onResume are ignored.
     */
    private void posGathering(int taskType) {
        if (!mHasClickLeftBtn) {
            mHasClickLeftBtn = true;
            Intent intent = new Intent(NewCarOrderDetailActivity.this, PayDialogActivity.class);
            intent.putExtra(ORDER_NO, mWishOrderNo);
            intent.putExtra(TASK_TYPE, taskType);
            startActivity(intent);
        }
    }

    /**
     * Shows the shared gathering dialog unless it is already up, so repeated taps do not stack.
     */
    private void gathering() {
        if (!mGatheringDialog.isShowing()) {
            mGatheringDialog.show();
        }
    }

    private void dispatchOrder() {
        Intent intent = new Intent(NewCarOrderDetailActivity.this, AssignEmployeeActivity.class);
        // The assign screen receives the business order number, not the wish order number.
        intent.putExtra(ORDER_NO, mNewTruckList.bizOrderNo);
        intent.putExtra("taskType", mNewTruckList.taskType);
        startActivityForResult(intent, REQUEST_ASSIGN_EMPLOYEE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed sub-screens change nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_MODIFY:
                queryDetail();
                RefreshOrderListManager.getInstance().notifyChange(true);
                break;
            case REQUEST_ASSIGN_EMPLOYEE:
                // Assignment closes the screen only when the result flags that employee info was
                // set; otherwise nothing is reloaded.
                if (data != null && data.hasExtra(HAS_EMPLOYEE_INFO) && data.getBooleanExtra(HAS_EMPLOYEE_INFO, false)) {
                    RefreshOrderListManager.getInstance().notifyChange(true);
                    finish();
                }
                break;
            // Result of the transfer screen, which setGatheringBtnClickListener starts with this
            // code.
            case 103:
                queryDetail();
                RefreshOrderListManager.getInstance().notifyChange(true);
                break;
            case REQUEST_SECOND_CONTACT:
                queryDetail();
                RefreshOrderListManager.getInstance().notifyChange(true);
                break;
            // The agency receipt result reloads the detail only, without refreshing the order
            // list.
            case 105:
                queryDetail();
                break;

        }

    }
    /**
     * Binds the four gathering dialog buttons for the given task type. The POS, transfer and
     * agency receipt buttons close the dialog after launching their screen.
     */
    private void setGatheringBtnClickListener(final int taskType) {
        // The listeners capture taskType, so they are rebound after each load, which setData does.
        mGatheringDialog.setBtnPosGateringOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posGathering(taskType);
                mGatheringDialog.dismiss();
            }
        });
        mGatheringDialog.setBtnAddTransferOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCarTransferAccountsActivity.startForResult(NewCarOrderDetailActivity.this, mOrderNo, mTaskNo, 103);
                mGatheringDialog.dismiss();
            }
        });

        mGatheringDialog.setBtnAllMoneyOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For EARNEST, every form section must first pass checkNull, otherwise a toast
                // asks for the missing items; FIRST_PAY and CONTRACT_PAY go straight to their
                // confirm dialog, and other types do nothing. The gathering dialog closes in every
                // case.
                if (AssignType.EARNEST.code == taskType) {
                    if(checkNull()){
                        showDialog(getString(R.string.new_car_dialog_booking), taskType);
                    }else{
                        ToastHelper.getInstance().show(R.string.hint_sure_item);
                    }

                } else if (AssignType.FIRST_PAY.code == taskType) {
                    showDialog(getString(R.string.new_car_dialog_audit), taskType);
                } else if (AssignType.CONTRACT_PAY.code == taskType) {
                    showDialog(getString(R.string.new_car_dialog_new_down_payment), taskType);
                }
                mGatheringDialog.dismiss();
            }
        });
        mGatheringDialog.setBtnDepositReceiptOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewCarAgencyReceiptActivity.startForResult(NewCarOrderDetailActivity.this,mOrderNo,mTaskNo,105);
                mGatheringDialog.dismiss();
            }
        });
    }

}
