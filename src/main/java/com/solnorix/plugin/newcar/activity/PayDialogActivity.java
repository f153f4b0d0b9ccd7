/*
 * Takes a payment amount for one order, posts it to the endpoint chosen by the task type, and
 * hands the returned trade to the wallet service for payment. onCreate reads "orderNo" and
 * "task_type" from the intent and then wires the buttons. The OK click checks the amount, builds
 * and runs the pay request, and on success gotoPay starts the wallet payment and hides the panel.
 * The wallet's answer comes back through onActivityResult, which chooses success or failure and
 * opens NewCarPayResultActivity through gotoPayResult before closing. A TextWatcher undoes any
 * edit that leaves more than two decimal places.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.NewTruckTradeInfo;
import com.solnorix.plugin.newcar.httptask.NewTruckPayTask;
import com.solnorix.plugin.newcar.osgi.WalletServiceManager;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;
import com.solnorix.uranus.plugincommon.http.HostProvider;
import com.solnorix.utils.AppEnvironment;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class PayDialogActivity extends PluginInterceptActivity {

    /**
     * Extra key read from the wallet's result intent when the payment did not return RESULT_OK.
     */
    public static final String EXTRA_POS_PAY_ERR_CODE = "err_code";
    /**
     * Compared for exact equality with the returned error code. A match is shown as a successful
     * payment.
     */
    public static final String ERR_CODE_DUPLICATE_PAY = "重复交易";
    /**
     * gotoPay sends this value when AppEnvironment reports the TEST environment, and the
     * production value otherwise.
     */
    public static final String TEST_BUSINESSTYPE = "100046"; // 新车购业务线ID
    public static final String PRODUCTION_BUSINESSTYPE = "100014"; // 新车购业务线ID
    private EditText mEtPayment;
    private Button mBtnCancle;
    private Button mBtnOk;
    private LinearLayout mLlDialgo;
    private static final int DECIMAL_NUM = 2;
    private String mOrderNo;
    /**
     * Compared against the three AssignType codes. A value matching none of them makes the OK
     * click return without sending anything.
     */
    private int mTaskType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_car_payment);
        // setupView must run first because the listeners use the views it looks up.
        setupView();
        registerListeners();
    }

    private void setupView() {
        this.mOrderNo = getIntent().getStringExtra("orderNo");
        this.mTaskType = getIntent().getIntExtra("task_type", 0);
        mEtPayment = (EditText) findViewById(R.id.et_payment);
        mBtnCancle = (Button) findViewById(R.id.btn_cancle);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mLlDialgo = (LinearLayout) findViewById(R.id.ll_act);
    }

    private void registerListeners() {
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mBtnOk.getWindowToken(), 0);
                }
                // An empty field and a non-positive amount show the same toast.
                if (TextUtils.isEmpty(mEtPayment.getText().toString())) {
                    ToastHelper.getInstance().makeText(getString(R.string.new_car_null_payment)).show();
                } else {
                    Map<String, Object> postParameters = new HashMap<>();
                    postParameters.put("orderNo", mOrderNo);
                    double intp;
                    // Text that is not a number, such as a lone ".", which the watcher allows,
                    // makes the click return without any message.
                    try {
                        intp = Double.parseDouble(mEtPayment.getText().toString());
                    } catch (Exception ee) {
                        return;
                    }
                    if (intp <= 0) {
                        ToastHelper.getInstance().makeText(getString(R.string.new_car_null_payment)).show();
                    } else {
                        String url;
                        HostProvider.HostType hostType;
                        // Each task type sends the amount under its own key to its own path, all
                        // on the new-car host.
                        if (AssignType.EARNEST.code == mTaskType) {
                            postParameters.put("earnestMoney", intp);
                            url = "/mobile/pay/earnestMoney";
                            hostType = ApiHosts.NEW_CAR_HOST;
                        } else if (AssignType.FIRST_PAY.code == mTaskType) {
                            postParameters.put("initialMoney", intp);
                            url = "/mobile/pay/initialMoney";
                            hostType = ApiHosts.NEW_CAR_HOST;
                        } else if (AssignType.CONTRACT_PAY.code == mTaskType) {
                            postParameters.put("contractPayment", intp);
                            url = "/mobile/pay/contractPayment";
                            hostType = ApiHosts.NEW_CAR_HOST;
                        } else {
                            return;
                        }
                        NewTruckPayTask task = new NewTruckPayTask(url, hostType, postParameters) {
                            @Override
                            public void onSuccess(NewTruckTradeInfo tradeInfo) {
                                super.onSuccess(tradeInfo);
                                // gotoPay makes the panel invisible rather than finishing the
                                // activity, which must stay alive to receive the payment result
                                // in onActivityResult. A null tradeInfo leaves the dialog as it was.
                                if (null != tradeInfo) {
                                    gotoPay(tradeInfo);
                                }
                            }

                            @Override
                            public void onError(String method, String message) {
                                super.onError(method, message);
                                // A server error closes the dialog outright, with no result
                                // screen.
                                finish();
                            }
                        };
                        // The progress UI is bound to this activity, so it belongs to the dialog
                        // rather than the screen below.
                        task.setProgressListener(new DefaultHttpProgress(PayDialogActivity.this));
                        task.execute();
                    }
                }
            }
        });

        mEtPayment.addTextChangedListener(mAdvancedPaymentWatcher);
    }

    private void gotoPay(NewTruckTradeInfo tradeInfo) {
        // A trade without a number or an amount only shows a long toast, leaving the dialog
        // visible so the user can retry or cancel.
        if (null == tradeInfo || StringUtils.isEmpty(tradeInfo.tradeNo)
                || null == tradeInfo.amount) {
            Toast.makeText(this, getString(R.string.tip_pay_parameter_error), Toast.LENGTH_LONG).show();
        } else {
            // The wallet receives the order number from the server's sourceId rather than the
            // mOrderNo from the intent.
            String mOrderNumber = tradeInfo.sourceId;
            String mBusinessType = AppEnvironment.Environment.TEST == AppEnvironment.getEnvironment() ? TEST_BUSINESSTYPE : PRODUCTION_BUSINESSTYPE;

            try {
                WalletServiceManager.INSTANCE.startPayment(
                        this, tradeInfo.tradeNo, tradeInfo.amount.toString(), null, null, mOrderNumber, mBusinessType
                );
                // The panel is hidden only after startPayment returns without throwing. If it
                // throws, the trace is printed and the dialog stays as it was.
                mLlDialgo.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoPayResult(boolean paySuccess) {
        if (paySuccess) {
            // The static flag is set only on success and is left untouched after a failure.
            NewCarOrderDetailActivity.sPaySuccess = true;
        }
        Intent intent = new Intent(this, NewCarPayResultActivity.class);
        intent.putExtra("payResult", paySuccess);
        startActivity(intent);
        // Finishing after starting the result screen means Back does not return to this dialog.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the wallet's request code is handled, so results for other request codes are
        // ignored.
        if (WalletServiceManager.PLUGIN_BRIDGE_ACTIVITY_REQUEST_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                gotoPayResult(true);
            } else {
                // a duplicate trade means the order was already paid
                boolean isDuplicatePay = false;
                // Any result other than RESULT_OK, including a cancel that carries no data, leads
                // to the failure screen unless the duplicate-trade code is present.
                if (null != data) {
                    String posPayErrCode = data.getStringExtra(EXTRA_POS_PAY_ERR_CODE);
                    if (null != posPayErrCode && ERR_CODE_DUPLICATE_PAY.equals(posPayErrCode)) {
                        isDuplicatePay = true;
                    }
                }
                if (isDuplicatePay) {
                    gotoPayResult(true);
                } else {
                    gotoPayResult(false);
                }
            }
        }
    }

    // limits the payment input to DECIMAL_NUM decimal places
    private final TextWatcher mAdvancedPaymentWatcher = new TextWatcher() {
        // Holds the text as it was just before the latest change, so an edit that breaks the limit
        // can be undone.
        String mBeforeStr = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mBeforeStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals(mBeforeStr)) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the first dot. For "1.2345" that is 6 - 1 - 1 =
                    // 4, which is more than 2, so the edit is undone.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_NUM) {
                        // Example: "12.34" plus a typed "5" gives "12.345", which is restored to
                        // "12.34". setText calls the watcher again, but the restored text has two
                        // decimals and passes, so the nested call changes nothing.
                        String restored = mBeforeStr;
                        mEtPayment.setText(restored);
                        int position = restored.length();
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the restored text.
                        mEtPayment.setSelection(position);
                    }

                }
            }
        }
    };
}
