/*
 * Collects or edits an agency receipt (payer name, amount, date and a payment voucher image) for a
 * new-car order and sends it to the server through one of several HTTP tasks. The two static
 * startForResult overloads pick the mode: the add overload passes orderNo and taskNo, and the edit
 * overload passes a TradeRecordResult plus the "modify" and "del" flags. setupView reads these
 * extras once and wires the image selector. In add mode the voucher file goes out with
 * AddOfflinePaymentTask on submit. In edit mode, voucher upload and delete each hit the server at
 * once, while submit only updates the text fields. A successful submit or delete sets RESULT_OK
 * and finishes.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.TradeRecordResult;
import com.solnorix.plugin.newcar.httptask.AddOfflinePaymentTask;
import com.solnorix.plugin.newcar.httptask.AddPayVoucherTask;
import com.solnorix.plugin.newcar.httptask.DeletePayVoucherTask;
import com.solnorix.plugin.newcar.httptask.DeleteTradeRecordTask;
import com.solnorix.plugin.newcar.httptask.UpdateTradeRecordTask;
import com.solnorix.plugin.newcar.utils.DialogHelper;
import com.solnorix.plugin.newcar.widget.Datepicker;
import com.solnorix.plugin.newcar.widget.NormalImageSelector;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 代办收据添加
 */
public class NewCarAgencyReceiptActivity extends BaseNewCarActivity implements
    View.OnClickListener {

    private EditText mEtAccountName;
    private EditText mEtAccountMoney;
    private RelativeLayout mRlAccountDate;
    private TextView mEtAccountDate;
    private ImageView mIvVoucher;

    private Button mBtnPic;
    private Button mBtnAdd;
    private Button mBtnDelete;

    private String mImagePath;
    /**
     * Handles image picking; onActivityResult must forward results to it, or onSelected is never
     * called.
     */
    private NormalImageSelector mImageSelector;

    //是否执行了删除图片
    private boolean mIsExecuteDelPic;
    //是否是修改
    private boolean mIsModify;
    /**
     * Largest number of digits allowed after the decimal point in the amount field; enforced by
     * the TextWatcher below.
     */
    private static final int DECIMAL_NUM = 2;
    /**
     * Shows amounts with exactly two decimals and no grouping, so 1234.5 becomes "1234.50".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("###0.00");
    /**
     * Record being edited; set only in modify mode, and every modify-only branch reads its
     * tradeNo.
     */
    private TradeRecordResult mTradeRecordResult;
    private String mOrderNo;
    private String mTaskNo;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_title_agency_receipt;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_agency_receipt;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The flags and record are read before any view is bound, because the image listener and
        // the delete button's visibility depend on them.
        mIsModify = getIntent().getBooleanExtra("modify", false);
        mTradeRecordResult = (TradeRecordResult) getIntent().getSerializableExtra("TradeRecordResult");
        mOrderNo = getIntent().getStringExtra("orderNo");
        mTaskNo = getIntent().getStringExtra("taskNo");

        mEtAccountName = (EditText) findViewById(R.id.et_account_name);
        mEtAccountMoney = (EditText) findViewById(R.id.et_account_money);
        mRlAccountDate = (RelativeLayout) findViewById(R.id.rl_account_date);
        mEtAccountDate = (TextView) findViewById(R.id.et_account_date);
        mIvVoucher = (ImageView) findViewById(R.id.iv_voucher);
        mBtnPic = (Button) findViewById(R.id.btn_pic);
        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);

        mImageSelector = new NormalImageSelector(this);
        mImageSelector.setImageSelectorListener(new NormalImageSelector.ImageSelectorListener() {
            @Override
            public void onSelected(String filePath) {
                mImagePath = filePath;
                if (StringUtils.isNotEmpty(mImagePath)) {
                    mBtnPic.setText(R.string.new_car_common_del);
                    // In modify mode the picked voucher is uploaded at once with the record's
                    // tradeNo, because the update request sent on submit carries no file.
                    if (mIsModify){
                        Map<String, Object> params = new HashMap<>();
                        params.put("tradeNo",mTradeRecordResult.tradeNo);
                        params.put("file","file://" + mImagePath);
                        AddPayVoucherTask addPayVoucherTask = new AddPayVoucherTask(params){
                            @Override
                            public void onSuccess(Void o) {
                                super.onSuccess(o);

                            }
                        };
                        executeWithProgress(addPayVoucherTask);
                    }
                } else {
                    // An empty path resets the label, and onBtnPicClick compares against exactly
                    // this text to choose between picking and deleting.
                    mBtnPic.setText(R.string.btn_upload_pic);
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(R.string.new_car_order_pic_hint_selected_error);
            }
        });

        if (mIsModify) {
            // The delete button shows unless the caller passed del=false; the default is true.
            boolean canDelete = getIntent().getBooleanExtra("del", true);
            mBtnDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);

            initDepositReceiptData();
        } else
            mBtnDelete.setVisibility(View.GONE);
    }

    //填充数据
    private void initDepositReceiptData() {
        // Fills the form from the passed record: the amount is formatted with two decimals and the
        // time is shown as yyyy-MM-dd, the same pattern onBtnAddClick parses back.
        mEtAccountName.setText(mTradeRecordResult.payerName);
        mEtAccountMoney.setText(
            mDecimalFormat.format(mTradeRecordResult.tradeAmount));
        mEtAccountDate.setText(DateFormatter.format(mTradeRecordResult.tradeTime,
            "yyyy-MM-dd"));
        if (StringUtils.isNotEmpty(mTradeRecordResult.payVoucher)) {
            WuliuImageLoader.getInstance().displayImage(mTradeRecordResult.payVoucher, mIvVoucher,
                NewCarApplication.getOptions());
            // The label switches to delete when a server voucher exists, so the next tap on the
            // button removes it instead of picking a new one.
            mBtnPic.setText(R.string.new_car_common_del);
        }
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
            }
        });
        mRlAccountDate.setOnClickListener(this);
        mBtnPic.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        addTextChangedListener(mEtAccountMoney);    // 金额数据类型
    }

    /**
     * Blocks input with more than DECIMAL_NUM digits after the point by putting back the text from
     * before the edit.
     */
    private void addTextChangedListener(final EditText text) {
        text.addTextChangedListener(new TextWatcher() {
            String mBeforeText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before each edit so afterTextChanged can put it back.
                mBeforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the first point. For "12.345", 6 - 1 - 2 = 3 is
                    // more than 2, so the field goes back to "12.34". The restored text passes the
                    // check on the setText callback, so the restore does not loop.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_NUM) {
                        String restored = mBeforeText;
                        text.setText(restored);
                        // Puts the cursor at the end of the restored text.
                        text.setSelection(restored.length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_date: {
                onLayoutAccountDateClick();
                break;
            }
            case R.id.btn_pic: {  // 添加/删除图片
                onBtnPicClick();
                break;
            }
            case R.id.btn_add: {  // 提交收据
                onBtnAddClick();
                break;
            }
            case R.id.btn_delete: {  // 删除
                onBtnDeleteClick();
                break;
            }
            default: {
                // do nothing
            }
        }
    }

    /**
     * Deletes the whole trade record by tradeNo. It is reachable only in modify mode, since add
     * mode hides the button.
     */
    private void onBtnDeleteClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("tradeNo", mTradeRecordResult.tradeNo);
        executeWithProgress(new DeleteTradeRecordTask(params) {
            @Override
            public void onSuccess(Void o) {
                super.onSuccess(o);
                NewCarAgencyReceiptActivity.this.showToast(R.string.lable_success);
                NewCarAgencyReceiptActivity.this.setResult(RESULT_OK);
                NewCarAgencyReceiptActivity.this.finish();
            }
        });
    }

    private void onLayoutAccountDateClick() {
        new Datepicker(this, mEtAccountDate).showDialogNormal();
    }

    /**
     * Validates, then builds the request. Required fields are checked first, then the amount is
     * parsed and range-checked, then the date is converted to epoch millis. After that the request
     * goes either to the update task (modify) or the add-payment task, depending on the mode.
     */
    private void onBtnAddClick() {
        if (!checkParam()) {
            showToast(R.string.new_car_account_none_note);
        } else {

            Map<String, Object> params = new HashMap<>();
            params.put("payerName", mEtAccountName.getText().toString());
            Double tradeAmount;
            try {
                tradeAmount = Double.parseDouble(mEtAccountMoney.getText().toString());
            } catch (NumberFormatException e) {
                showToast(R.string.new_car_trade_record_price_tip);
                return;
            }
            // Only amounts strictly between 0 and 10,000,000 are accepted: 0 and 10000000 are both
            // rejected with the price tip, and 9999999.99 passes.
            if (tradeAmount > 0 && tradeAmount < 10000000) {
                params.put("tradeAmount", tradeAmount);
            } else {
                showToast(R.string.new_car_trade_record_price_tip);
                return;
            }
            try {
                // The date text is parsed with the same yyyy-MM-dd pattern used to display it,
                // then stored as milliseconds.
                params.put("tradeTime", DateFormatter.parse(mEtAccountDate.getText().toString(), "yyyy-MM-dd").getTime());
            } catch (ParseException e) {
                CameraHelper.reportError(e);
            }

            if (mIsModify){
                // The update carries only tradeNo and the text fields. The voucher has already
                // been synced by the upload and delete tasks.
                params.put("tradeNo",mTradeRecordResult.tradeNo);
                UpdateTradeRecordTask updateTradeRecordTask = new UpdateTradeRecordTask(params){
                    @Override
                    public void onSuccess(Void o) {
                        super.onSuccess(o);
                        NewCarAgencyReceiptActivity.this.showToast(R.string.lable_success);
                        NewCarAgencyReceiptActivity.this.setResult(RESULT_OK);
                        NewCarAgencyReceiptActivity.this.finish();
                    }
                };
                executeWithProgress(updateTradeRecordTask);
                return;
            }else {
                    params.put("taskNo",mTaskNo);
                    params.put("orderNo",mOrderNo);
                    // The voucher is sent as a file URI. checkParam has already ensured mImagePath
                    // is not empty here, since add mode gives no other way to satisfy the picture
                    // check.
                    params.put("file","file://" + mImagePath);
                AddOfflinePaymentTask addPaymentTask = new AddOfflinePaymentTask(params) {
                    @Override
                    public void onSuccess(Void o) {
                        super.onSuccess(o);
                        NewCarAgencyReceiptActivity.this.showToast(R.string.lable_success);
                        NewCarAgencyReceiptActivity.this.setResult(RESULT_OK);
                        NewCarAgencyReceiptActivity.this.finish();
                    }
                };
                executeWithProgress(addPaymentTask);
                return;
            }
        }
    }

    /**
     * The button's current label decides its action: the upload label starts picking, and any
     * other label deletes the voucher.
     */
    private void onBtnPicClick() {
        if (getString(R.string.btn_upload_pic).equals(mBtnPic.getText().toString())) {
            mImageSelector.select(mIvVoucher);
        } else {
            // In modify mode the voucher is deleted on the server, and the UI resets only after
            // the delete succeeds. In add mode only the local state is cleared.
            if (mIsModify){
                Map<String, Object> params = new HashMap<>();
                params.put("tradeNo",mTradeRecordResult.tradeNo);
                DeletePayVoucherTask task = new DeletePayVoucherTask(params){
                    @Override
                    public void onSuccess(Void o) {
                        super.onSuccess(o);
                        // Marks the server voucher as gone, so checkParam requires a new picture
                        // before the record can be saved.
                        mIsExecuteDelPic = true;
                        mImagePath = null;
                        mIvVoucher.setImageResource(R.drawable.icon_add);
                        mBtnPic.setText(R.string.btn_upload_pic);
                    }
                };
                executeWithProgress(task);
            }else {
                mImagePath = null;
                mIvVoucher.setImageResource(R.drawable.icon_add);
                mBtnPic.setText(R.string.btn_upload_pic);
            }
        }
    }

    private boolean checkParam() {
        // A picture counts as present in modify mode until a server delete succeeds, or whenever a
        // local path is set. After a delete followed by a new pick, the path alone satisfies the
        // check.
        boolean isSelectPic = (mIsModify && !mIsExecuteDelPic) || StringUtils.isNotEmpty(mImagePath);
        return StringUtils.isNotEmpty(mEtAccountName.getText().toString()) &&
            StringUtils.isNotEmpty(mEtAccountMoney.getText().toString()) &&
            StringUtils.isNotEmpty(mEtAccountDate.getText().toString()) &&
            isSelectPic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        mImageSelector.onActivityResult(requestCode, resultCode, data);

        // The selector gets the result before the base class does.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void confirmCancel() {
        DialogHelper.showBackConfirmDialog(this);
    }

    /**
     * Back is routed to the same confirmation as the title bar's left button.
     */
    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * 添加
     */
    public static void startForResult(Activity activity, String orderNo,String taskNo, int requestCode) {
        // Add mode: no "modify" extra is set, so mIsModify reads false and the delete button is
        // hidden.
        Intent intent = new Intent(activity, NewCarAgencyReceiptActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("taskNo",taskNo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑
     */
    public static void startForResult(Activity activity, TradeRecordResult tradeRecordResult, boolean canDelete, int requestCode) {
        // Edit mode: canDelete decides whether the delete button is shown.
        Intent intent = new Intent(activity, NewCarAgencyReceiptActivity.class);
        intent.putExtra("TradeRecordResult", tradeRecordResult);
        intent.putExtra("modify", true);
        intent.putExtra("del", canDelete);
        activity.startActivityForResult(intent, requestCode);
    }

}
