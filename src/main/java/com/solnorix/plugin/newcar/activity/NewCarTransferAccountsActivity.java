/*
 * Registers a bank-transfer payment record (payer name, amount, date, receiving bank, voucher
 * image), either creating one for an order and task or editing or deleting one identified by a
 * trade number. The starting intent picks the mode: in edit mode setupView loads the record with
 * GetTradeRecordTask and initData fills the form, while in create mode the form starts empty.
 * Clicks go through onClick to one handler per row or button. onBtnAddClick validates with
 * checkParam and then sends an update or an add task; each successful write sets RESULT_OK and
 * finishes. The picture button's label also serves as state: the upload text means there is no
 * voucher, and the delete text means there is one.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.SystemConfigResult;
import com.solnorix.plugin.newcar.bean.TradeRecordResult;
import com.solnorix.plugin.newcar.httptask.AddPayVoucherTask;
import com.solnorix.plugin.newcar.httptask.AddTradeRecordTask;
import com.solnorix.plugin.newcar.httptask.DeletePayVoucherTask;
import com.solnorix.plugin.newcar.httptask.DeleteTradeRecordTask;
import com.solnorix.plugin.newcar.httptask.GetSystemConfigResultTask;
import com.solnorix.plugin.newcar.httptask.GetTradeRecordTask;
import com.solnorix.plugin.newcar.httptask.UpdateTradeRecordTask;
import com.solnorix.plugin.newcar.widget.Datepicker;
import com.solnorix.plugin.newcar.widget.NormalImageSelector;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.widget.titlebar.TitleBarWidget.TitleBarButtonListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * 转账登记
 */
public class NewCarTransferAccountsActivity extends BaseNewCarActivity implements View.OnClickListener {
    /**
     * Request code for the bank picker; onActivityResult uses it to tell the bank choice apart
     * from image-selector results.
     */
    private static final int REQUEST_BANK = 0x65;
    private EditText mEtAccountName;
    private EditText mEtAccountMoney;
    private TextView mEtAccountDate;
    private TextView mEtAccountBank;
    private ImageView mIvVoucher;
    private Button mBtnPic;
    private Button mBtnAdd;
    private RelativeLayout mRlAccountDate;
    private RelativeLayout mRlAccountBank;
    private Button mBtnDeletle;
    /**
     * 修改的标识
     */
    private boolean mIsModify;
    /**
     * 订单号
     */
    private String mOrderNo;
    /**
     * 任务令号
     */
    private String mTaskNo;
    /**
     * 图片选择器
     */
    private NormalImageSelector mImageSelector;
    /**
     * 图片路径
     */
    private String mImagePath;
    /**
     * 订单号,修改或者删除传递的唯一值
     */
    private String mTradeNo;
    /**
     * 凭证
     */
    private String mPayVoucher;
    /**
     * 详情
     */
    private TradeRecordResult mTradeRecordResult;
    /**
     * 收款列表
     */
    private String[] mReciveBankArray;
    /**
     * Largest number of digits allowed after the decimal point in the amount field; the watcher in
     * addTextChangedListener undoes any edit that goes past it.
     */
    private static final int DECIMAL_NUM = 2;
    /**
     * Formats a loaded amount with exactly two decimals and no grouping separators, e.g. 1500
     * becomes "1500.00" and 1234.5 becomes "1234.50".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("###0.00");
    /**
     * 是否执行删除图片
     */
    private boolean mIsExecuteDelPic;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_title_transfer_account;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_transfer_accounts;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The first startForResult overload sets "modify" and "del"; the second sets neither, so
        // the defaults here give create mode. "del" is read only in the edit-mode branch below.
        mIsModify = getIntent().getBooleanExtra("modify", false);
        mOrderNo = getIntent().getStringExtra("orderNo");
        mTaskNo = getIntent().getStringExtra("task_no");
        boolean del = getIntent().getBooleanExtra("del", true);
        mEtAccountName = findViewById(R.id.et_account_name);
        mEtAccountMoney = findViewById(R.id.et_account_money);
        mRlAccountDate = findViewById(R.id.rl_account_date);
        mEtAccountDate = findViewById(R.id.et_account_date);
        mRlAccountBank = findViewById(R.id.rl_account_bank);
        mEtAccountBank = findViewById(R.id.et_account_bank);
        mIvVoucher = findViewById(R.id.iv_voucher);
        mBtnPic = findViewById(R.id.btn_pic);
        mBtnAdd = findViewById(R.id.btn_add);
        mBtnDeletle = findViewById(R.id.btn_deletle);
        mImageSelector = new NormalImageSelector(this);
        // Once the user picks a picture, the local path is kept and the button switches to the
        // delete label. In edit mode the voucher is uploaded at once against mTradeNo. In create
        // mode the path is held until onBtnAddClick sends it with the new record.
        mImageSelector.setImageSelectorListener(new NormalImageSelector.ImageSelectorListener() {
            @Override
            public void onSelected(String targetPath) {
                mImagePath = targetPath;
                if (StringUtils.isNotEmpty(mImagePath)) {
                    mBtnPic.setText(R.string.new_car_common_del);
                    //修改
                    if (mIsModify) {
                        //上传凭证
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("tradeNo", mTradeNo);
                        // The local path is prefixed with the file scheme so the task receives a
                        // file URI string.
                        data.put("file", "file://" + mImagePath);
                        AddPayVoucherTask addVoucherTask = new AddPayVoucherTask(data) {
                            @Override
                            public void onSuccess(Void aVoid) {
                                super.onSuccess(aVoid);
                            }
                        };

                        executeWithProgress(addVoucherTask);
                    }
                } else {
                    mBtnPic.setText(R.string.btn_upload_pic);
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(R.string.new_car_order_pic_hint_selected_error);
            }
        });

        // The delete button shows only in edit mode when the caller allowed it. The trade number
        // arrives under the "Parma" key; if it is empty, nothing is loaded and the form stays
        // blank.
        if (mIsModify) {
            mBtnDeletle.setVisibility(del ? View.VISIBLE : View.GONE);
            mTradeNo = getIntent().getStringExtra("Parma");
            if (!TextUtils.isEmpty(mTradeNo)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("tradeNo", mTradeNo);
                GetTradeRecordTask getTradeRecordTask = new GetTradeRecordTask(params) {
                    @Override
                    public void onSuccess(TradeRecordResult tradeRecordResult) {
                        super.onSuccess(tradeRecordResult);
                        // A null result leaves the form untouched and mTradeRecordResult null.
                        if (null != tradeRecordResult) {
                            mTradeRecordResult = tradeRecordResult;
                            initData();
                        }
                    }
                };
                executeWithProgress(getTradeRecordTask);
            }
        } else {
            mBtnDeletle.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the loaded record into the form: the amount with two decimals, and the trade time
     * shown as yyyy-MM-dd. mPayVoucher keeps the voucher already on the server, so checkParam can
     * count the record as already having an image.
     */
    private void initData() {
        mEtAccountName.setText(mTradeRecordResult.payerName);
        mEtAccountMoney.setText(mDecimalFormat.format(mTradeRecordResult.tradeAmount));
        mEtAccountDate.setText(DateFormatter.format(mTradeRecordResult.tradeTime, "yyyy-MM-dd"));
        mEtAccountBank.setText(mTradeRecordResult.receiverBank);
        mPayVoucher = mTradeRecordResult.payVoucher;
        // When a voucher exists, it is shown and the button gets the delete label, so the next
        // press of the picture button deletes it on the server.
        if (StringUtils.isNotEmpty(mPayVoucher)) {
            WuliuImageLoader.getInstance().displayImage(mPayVoucher, mIvVoucher, NewCarApplication.getOptions());
            mBtnPic.setText(R.string.new_car_common_del);
        }
    }

    /**
     * Called only while mReciveBankArray is null. It copies bank names into the array in server
     * order. If the list is null or empty, the array stays null, so the next click on the bank row
     * fetches again.
     */
    private void getSystemConfig() {
        GetSystemConfigResultTask getSystemConfigResult = new GetSystemConfigResultTask(null) {
            @Override
            public void onSuccess(SystemConfigResult systemConfigResult) {
                super.onSuccess(systemConfigResult);
                if (systemConfigResult != null) {
                    List<SystemConfigResult.ReciveBankResult> reciveBankResultList = systemConfigResult.reciveBankResults;
                    if (reciveBankResultList != null && !reciveBankResultList.isEmpty()) {
                        mReciveBankArray = new String[reciveBankResultList.size()];
                        for (int i = 0; i < reciveBankResultList.size(); i++) {
                            SystemConfigResult.ReciveBankResult reciveBankResult = reciveBankResultList.get(i);
                            mReciveBankArray[i] = reciveBankResult.name;
                        }
                    }
                    // Clicks the bank row again now that the names are loaded.
                    // onLayoutAccountBankClick then opens the picker; if the server sent no banks
                    // nothing happens until the next click.
                    if (mReciveBankArray != null) {
                        mRlAccountBank.performClick();
                    }
                }
            }
        };
        executeWithProgress(getSystemConfigResult);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTitleBarWidget.setOnBtnClickListener(new TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View v) {
                confirmCancel();
            }

            @Override
            public void onRightBtnClick(View v) {
            }
        });
        mRlAccountDate.setOnClickListener(this);
        mRlAccountBank.setOnClickListener(this);
        mBtnPic.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnDeletle.setOnClickListener(this);
        // Only the amount field gets the decimal-limit watcher.
        addTextChangedListener(mEtAccountMoney);
    }

    private void addTextChangedListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Text as it was before each edit, used to put back the value when an edit adds too
            // many decimals.
            String mBeforetext = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mBeforetext = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(".")) {
                    // Digits after the point are length minus 1 minus the point's index. For
                    // "12.345" that is 6-1-2=3, which is over 2, so "12.34" is restored; for
                    // "12.34" it is 5-1-2=2, which is kept. Restoring calls setText, which runs
                    // the watcher again, but the restored text passes the check, so it does not
                    // loop. setSelection puts the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_NUM) {
                        String restored = mBeforetext;
                        editText.setText(restored);
                        editText.setSelection(restored.length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_date:
                onLayoutAccountDateClick();
                break;
            case R.id.btn_pic:
                onBtnPicClick();
                break;
            case R.id.btn_add:
                onBtnAddClick();
                break;
            case R.id.rl_account_bank:
                onLayoutAccountBankClick();
                break;
            case R.id.btn_deletle:
                onBtnDeletle();
                break;
            default:
                break;
        }
    }

    private void onLayoutAccountDateClick() {
        new Datepicker(this, mEtAccountDate).showDialogNormal();
    }

    private void onLayoutAccountBankClick() {
        if (mReciveBankArray == null) {
            getSystemConfig();
        } else {
            // Opens the single-choice list with -1 as the selected position. The chosen name comes
            // back in the "item" extra under REQUEST_BANK.
            SingleChoiceListActivity.startForResult(NewCarTransferAccountsActivity.this, getString(R.string.new_car_account_bank), mReciveBankArray, -1, REQUEST_BANK);
        }
    }

    private void onBtnAddClick() {
        // Validation happens in two stages: checkParam covers empty fields and the image, and the
        // number checks below cover the amount. Any failure shows a toast and sends nothing.
        if (checkParam()) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("payerName", mEtAccountName.getText().toString());
            Double amount;
            try {
                // Text such as "." passes the emptiness check but fails here, so it gets the price
                // toast.
                amount = Double.parseDouble(mEtAccountMoney.getText().toString());
            } catch (NumberFormatException e) {
                showToast(R.string.new_car_trade_record_price_tip);
                return;
            }
            // Both bounds are exclusive: 0 and 10000000 are rejected, and 0.01 and 9999999.99 are
            // accepted.
            if (amount > 0 && amount < 10000000) {
                data.put("tradeAmount", amount);
            } else {
                showToast(R.string.new_car_trade_record_price_tip);
                return;
            }
            try {
                // The date is sent as epoch milliseconds of midnight on the chosen day. If the
                // text fails to parse, the exception is logged and tradeTime is left out of the
                // request instead of stopping the save.
                data.put("tradeTime", DateFormatter.parse(mEtAccountDate.getText().toString(), "yyyy-MM-dd").getTime());
            } catch (ParseException e) {
                CameraHelper.logException(e);
            }
            // checkParam does not check the bank, so this may be sent empty.
            data.put("receiverBank", mEtAccountBank.getText().toString());

            // An update sends the trade number and no file, because in edit mode the picture
            // button already uploads or deletes the voucher on its own.
            if (mIsModify) {
                data.put("tradeNo", mTradeNo);
                UpdateTradeRecordTask updateTradeRecordTask = new UpdateTradeRecordTask(data) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        showToast(R.string.lable_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                executeWithProgress(updateTradeRecordTask);
            } else {
                data.put("orderNo", mOrderNo);
                data.put("taskNo", mTaskNo);
                // In create mode checkParam can pass only with a non-empty mImagePath, so a real
                // path is sent here.
                data.put("file", "file://" + mImagePath);
                AddTradeRecordTask addTradeRecordTask = new AddTradeRecordTask(data) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        showToast(R.string.lable_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                executeWithProgress(addTradeRecordTask);
            }
        } else {
            showToast(R.string.new_car_account_none_note);
        }
    }


    /**
     * Deletes the record by mTradeNo with no confirmation dialog. The button is visible only in
     * edit mode, so mTradeNo comes from the "Parma" extra.
     */
    private void onBtnDeletle() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("tradeNo", mTradeNo);
        DeleteTradeRecordTask deleteTradeRecordTask = new DeleteTradeRecordTask(data) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                showToast(R.string.lable_success);
                setResult(RESULT_OK);
                finish();
            }
        };
        executeWithProgress(deleteTradeRecordTask);
    }

    private void onBtnPicClick() {
        // The action is chosen by comparing the button label with the upload string. The upload
        // label opens the selector. The delete label in edit mode asks the server to remove the
        // voucher. In create mode it only drops the local path.
        String operationName = mBtnPic.getText().toString();
        if (getString(R.string.btn_upload_pic).equals(operationName)) {
            mImageSelector.select(mIvVoucher);
        } else if (mIsModify) {
            //申请删除凭证
            HashMap<String, Object> data = new HashMap<>();
            data.put("tradeNo", mTradeNo);
            DeletePayVoucherTask deleteTradeRecordTask = new DeletePayVoucherTask(data) {
                @Override
                public void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    // Runs only after the server delete succeeds. Setting mIsExecuteDelPic makes
                    // checkParam stop counting the old mPayVoucher, so saving then needs a newly
                    // picked image.
                    mIsExecuteDelPic = true;
                    mImagePath = null;
                    mIvVoucher.setImageResource(R.drawable.icon_add);
                    mBtnPic.setText(R.string.btn_upload_pic);
                }
            };
            executeWithProgress(deleteTradeRecordTask);
        } else {
            mImagePath = null;
            mIvVoucher.setImageResource(R.drawable.icon_add);
            mBtnPic.setText(R.string.btn_upload_pic);
        }
    }

    /**
     * The image rule: in edit mode, a server voucher that has not been deleted is enough;
     * otherwise a picked local path is required. For example, an edit with an existing voucher
     * passes, but after deleting it and picking nothing, it fails. Name, amount and date must be
     * non-empty; the bank is not checked.
     */
    private boolean checkParam() {
        boolean checkImage;
        if ((mIsModify && StringUtils.isNotEmpty(mPayVoucher) && !mIsExecuteDelPic) || StringUtils.isNotEmpty(mImagePath)) {
            checkImage = true;
        } else {
            checkImage = false;
        }
        //打款人,金额不能为空
        return StringUtils.isNotEmpty(mEtAccountName.getText().toString()) &&
                StringUtils.isNotEmpty(mEtAccountMoney.getText().toString()) &&
                StringUtils.isNotEmpty(mEtAccountDate.getText().toString()) &&
                checkImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the image selector first. The bank field changes only for
        // REQUEST_BANK with RESULT_OK and non-null data.
        mImageSelector.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && null != data) {
            if (REQUEST_BANK == requestCode) {
                mEtAccountBank.setText(data.getStringExtra("item"));
            }
        }
    }

    /**
     * The left button's handler is empty. The right button finishes without setting a result, so
     * the caller gets the default canceled result.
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
            public void onLeftBtnClick(BaseDialog dialog, View v) {

            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the confirmation dialog instead of closing right away.
        confirmCancel();
    }

    /**
     * 启动Activity并获得返回结果
     */
    public static void startForResult(Activity activity, String tradeNo, boolean modify, boolean del, int requestCode) {
        // Edit-mode entry: the trade number goes under "Parma", which setupView reads back only
        // when modify is true.
        Intent intent = new Intent(activity, NewCarTransferAccountsActivity.class);
        intent.putExtra("Parma", tradeNo);
        intent.putExtra("modify", modify);
        intent.putExtra("del", del);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String orderNo, String taskNo, int requestCode) {
        // Create-mode entry: only the order and task numbers are set, so setupView sees modify as
        // false and hides the delete button.
        Intent intent = new Intent(activity, NewCarTransferAccountsActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("task_no", taskNo);
        activity.startActivityForResult(intent, requestCode);
    }

}
