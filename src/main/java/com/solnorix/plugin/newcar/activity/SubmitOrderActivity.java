/*
 * Collects a buyer's name, mobile number, SMS verification code, purchase area and intent details,
 * optionally tied to a dealer, and submits them as an order. On creation a role lookup decides
 * whether the dealer rows are shown. The address picker, the dealer list and the intent-info
 * holder feed their results back into the form fields and mChosenDealer. The submit button runs
 * check(), then preSubmit(), which may ask for confirmation in a dialog, then submit(), which on
 * success opens SubmitOrderListActivity and finishes this screen. The shared mCountDownTimer
 * throttles verification-code requests and is cancelled on a request error or when the activity is
 * destroyed.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.host.HostService;
import com.solnorix.model.JsonParser;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.httptask.GetNewCarSysRoleListTask;
import com.solnorix.plugin.newcar.httptask.GetVerifyCodeTask;
import com.solnorix.plugin.newcar.httptask.SubmitOrderTask;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.plugin.newcar.ui.activity.DealerListActivity;
import com.solnorix.plugin.newcar.ui.finance.IntentInfoHolder;
import com.solnorix.plugin.newcar.utils.NewCarConstants;
import com.solnorix.uranus.common.util.CommonUtil;
import com.solnorix.uranus.plugincommon.location.SelectAddressParams;
import com.solnorix.utils.MobileNumberUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.HashMap;
import java.util.List;

public class SubmitOrderActivity extends BaseNewCarActivity {

    /**
     * The verification-code button stays disabled for VALID_CODE_TIME and is relabelled every
     * ONE_SECOND by the timer below.
     */
    private static final long VALID_CODE_TIME = 60000;
    private static final long ONE_SECOND = 1000L;
    /**
     * Request code handed to the host's address picker; the chosen address is read in the
     * HostService callback in registerListeners.
     */
    private static final int REQUEST_LOCATION_ADDRESS = 100;
    private static final int CONTENT_TEXT_SIZE = 15;
    /**
     * Submit error code that, when a dealer is chosen, triggers a dialog naming that dealer
     * instead of the default error handling.
     */
    private static final String ERROR_CODE_NO_PLACES = "NTW100094";
    private RelativeLayout mRlLocalAddress;
    private TextView mTvBuyCarArea;
    private Button mBtnSubmit;
    private TextView mVarificationBtn;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtVarificationCode;
    /**
     * Province id from the address picker; it stays 0 until an address with a region is selected
     * and is sent as buyCarProvinceId.
     */
    private long mBuyCarProvinceId;
    private TextView mTvTip;
    private TextView mTvReservePlaces;
    private TextView mTvNoReservePlaces;
    private View mLayoutReservePlaces;
    private View mLayoutNoReservePlaces;
    private ImageView mIvDelReservePlaces;
    private ImageView mIvDelNoReservePlaces;
    /**
     * Dealer picked in DealerListActivity, or null when none is chosen. mIsReservation is read
     * only while this is non-null, so clearing this field alone drops the dealer from the order.
     */
    private Dealer mChosenDealer;
    private TextView mTvDealerNameTitle;
    private View mViewLineDealer;
    /**
     * Owns the intent-info section. Its validate() is the last step of check(),
     * collectIntentMemo() adds fields to the submit params and can stop the request, and it
     * receives every activity result.
     */
    private IntentInfoHolder mIntentInfoViewPart;
    private boolean mIsReservation;

    private final CountDownTimer mCountDownTimer = new CountDownTimer(VALID_CODE_TIME, ONE_SECOND) {
        @Override
        public void onTick(final long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 42700 ms left gives 42.
            mVarificationBtn.setText(getString(R.string.lable_countdown_second_1d, millisUntilFinished / ONE_SECOND));
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button can request a new code again.
            mVarificationBtn.setEnabled(true);
            mVarificationBtn.setText(getString(R.string.label_get_code));
        }
    };

    @Override
    protected int getTitleResourceId() {
        return R.string.title_order_collect;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The right title button opens the list of submitted orders without finishing this form.
        mTitleBarWidget.setRightBtnText(getString(R.string.title_has_submit_new_car_order));
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(final View v) {
                SubmitOrderActivity.this.finish();
            }

            @Override
            public void onRightBtnClick(final View v) {
                startActivity(new Intent(SubmitOrderActivity.this, SubmitOrderListActivity.class));
            }
        });
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVarificationCode = (EditText) findViewById(R.id.et_varificationCode);
        mVarificationBtn = (TextView) findViewById(R.id.varificationBtn);
        mRlLocalAddress = (RelativeLayout) findViewById(R.id.rl_local_address);
        mTvBuyCarArea = (TextView) findViewById(R.id.tv_buy_car_area);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mLayoutReservePlaces = findViewById(R.id.layout_reserved_places);
        mLayoutNoReservePlaces = findViewById(R.id.layout_no_reserved_places);
        mTvReservePlaces = (TextView) findViewById(R.id.tv_reserved_places);
        mTvNoReservePlaces = (TextView) findViewById(R.id.tv_no_reserved_places);
        mIvDelReservePlaces = (ImageView) findViewById(R.id.iv_del_reserved_places);
        mIvDelNoReservePlaces = (ImageView) findViewById(R.id.iv_del_no_reserved_places);
        mTvDealerNameTitle = (TextView) findViewById(R.id.tv_dealer_name_title);
        mViewLineDealer = findViewById(R.id.view_line_dealer);
        mIntentInfoViewPart = new IntentInfoHolder(findViewById(R.id.ll_intent_info));
        // Initial HTML label for the reservation row; the reserved-dealer delete handler restores
        // the same text.
        mTvReservePlaces.setText(Html.fromHtml(getString(R.string.new_car_reserve_places_reserved_order)));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a launching intent the screen shows an error and closes before any request is
        // made.
        if (getIntent() == null) {
            showToast(R.string.new_car_common_error);
            finish();
        } else {
            // The user's role ids decide whether dealer selection is offered. A matching role
            // shows the dealer rows and collapses intent info; otherwise the rows are hidden and
            // intent info is expanded.
            execute(new GetNewCarSysRoleListTask() {
                @Override
                public void onSuccess(final List<Long> result) {
                    super.onSuccess(result);
                    if (!CollectionUtils.isEmpty(result)) {
                        for (final long roleId : result) {
                            // roles 6 and 5 may choose a dealer
                            if (6L == roleId || 5L == roleId) {
                                setDealerVisibility(View.VISIBLE);
                                mIntentInfoViewPart.setExpanded(false);
                                // Return on the first matching role, so the hide-and-expand
                                // fallback below runs only when the list is empty or holds neither
                                // 5 nor 6.
                                return;
                            }
                        }
                    }
                    setDealerVisibility(View.GONE);
                    mIntentInfoViewPart.setExpanded(true);
                }

                @Override
                public void onError(final String errorCode, final String errorMsg) {
                    // On error the dealer rows are hidden but intent info stays collapsed, unlike
                    // the no-match case.
                    setDealerVisibility(View.GONE);
                    mIntentInfoViewPart.setExpanded(false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancel so that pending ticks do not update the code button after the activity is
        // destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shows or hides the dealer title, both dealer rows and the divider together, so they never
     * get out of step.
     */
    private void setDealerVisibility(final int visibility) {
        mTvDealerNameTitle.setVisibility(visibility);
        mLayoutNoReservePlaces.setVisibility(visibility);
        mLayoutReservePlaces.setVisibility(visibility);
        mViewLineDealer.setVisibility(visibility);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRlLocalAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HostServiceManager.getInstance().goAddressSelectActivity(
                        REQUEST_LOCATION_ADDRESS, new HostService.Callback() {
                            public void onData(final String result) {
                                final SelectAddressParams params = JsonParser.getParser().fromJson
                                        (result, SelectAddressParams.class);
                                // A result is applied only when it parses and has a region;
                                // otherwise the previous area text and province id stay unchanged.
                                if (params != null && params.region != null) {
                                    mBuyCarProvinceId = params.pid;
                                    mTvBuyCarArea.setText(params.fromCityString);
                                }
                            }
                        });
            }
        });
        mVarificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sendMobileCode(mEtPhone, mVarificationBtn);
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Submission goes ahead only after every field passes check(), which shows its own
                // message on failure.
                if (check()) {
                    preSubmit();
                }
            }
        });
        mTvTip.setVisibility(View.VISIBLE);
        mLayoutNoReservePlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Request codes DEALER_NO_RESERVE and DEALER_RESERVE must match the branches in
                // onActivityResult.
                DealerListActivity.startForResult(SubmitOrderActivity.this, false, NewCarConstants.RequestCode.DEALER_NO_RESERVE);
            }
        });
        mLayoutReservePlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passing true opens the list in reservation mode; onActivityResult maps
                // DEALER_RESERVE back to mIsReservation = true.
                DealerListActivity.startForResult(SubmitOrderActivity.this, true, NewCarConstants.RequestCode.DEALER_RESERVE);
            }
        });
        // Clearing the reserved dealer restores the default label and brings back the
        // no-reservation row that selection hid. mIsReservation is left as is because it is
        // ignored while no dealer is chosen.
        mIvDelReservePlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mChosenDealer = null;
                mIvDelReservePlaces.setVisibility(View.GONE);
                mTvReservePlaces.setText(Html.fromHtml(getString(R.string.new_car_reserve_places_reserved_order)));
                mLayoutNoReservePlaces.setVisibility(View.VISIBLE);
            }
        });
        // Mirror of the handler above for the no-reservation row: it clears the dealer, resets the
        // label and shows the reservation row again.
        mIvDelNoReservePlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mChosenDealer = null;
                mIvDelNoReservePlaces.setVisibility(View.GONE);
                mTvNoReservePlaces.setText(R.string.new_car_reserve_places_no_reserved_order);
                mLayoutReservePlaces.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Without a dealer the order is submitted at once. With one, the user must confirm in a dialog
     * whose text names the dealer for a reservation, and only the right button submits.
     */
    private void preSubmit() {
        if (null == mChosenDealer) {
            submit();
        } else {
            final String message;
            if (mIsReservation) {
                message = getString(R.string.new_car_reserve_places_submit_reserved_order_1s, mChosenDealer.name);
            } else {
                message = getString(R.string.new_car_reserve_places_submit_no_reserved_order);
            }
            showTwoButtonDialog(message, new ButtonListenerAdapter() {
                @Override
                public void onLeftBtnClick(final BaseDialog dialog, final View view) {
                }

                @Override
                public void onRightBtnClick(final BaseDialog dialog, final View view) {
                    submit();
                }
            });
        }
    }

    /**
     * Builds the shared confirmation dialog: untitled, centred text at CONTENT_TEXT_SIZE, cancel
     * on the left and OK on the right, with both buttons routed to the given listener.
     */
    private void showTwoButtonDialog(final String message, final ButtonListenerAdapter listener) {
        final TwoButtonDialog dialog = new TwoButtonDialog(SubmitOrderActivity.this, R
                .style.Dialog_Style);
        dialog.setContentWithGravity(message, Gravity.CENTER);
        dialog.setContentTextSize(CONTENT_TEXT_SIZE);
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.new_car_common_ok);
        dialog.setLevel(DialogLevel.ALERT);
        dialog.setTitleVisibility(View.GONE);
        dialog.setButtonListener(listener);
        dialog.show();
    }

    /**
     * Validates in order and stops at the first failure: name present, name Chinese, mobile valid,
     * code present, area chosen, then the intent-info holder. Returns true only when all of them
     * pass.
     */
    private boolean check() {
        if (StringUtils.isEmpty(mEtName.getText().toString())) {
            showToast(R.string.hint_toast_name_not_null);
        } else if (!StringUtils.isChinese(mEtName.getText().toString())) {
            showToast(R.string.hint_toast_name_not_chinese);
        } else {
            // checkMobile returns true for an invalid number, so the negation means the phone is
            // valid; on failure it has already set the field error.
            if (!checkMobile(mEtPhone, mEtPhone.getText().toString())) {
                if (StringUtils.isEmpty(mEtVarificationCode.getText())) {
                    showToast(R.string.hint_codeNull);
                } else if (StringUtils.isEmpty(mTvBuyCarArea.getText())) {
                    showToast(R.string.hint_none_buy_car_area);
                } else {
                    return mIntentInfoViewPart.validate();
                }
            }
        }
        return false;
    }

    /**
     * Builds the request body from the form. The dealer id and isReservation (1 or 0) are added
     * only when a dealer is chosen.
     */
    private void submit() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("buyerName", mEtName.getText().toString());
        params.put("buyerPhone", mEtPhone.getText().toString());
        params.put("verifyCode", mEtVarificationCode.getText().toString());
        params.put("buyCarProvinceId", mBuyCarProvinceId);
        if (null != mChosenDealer) {
            params.put("supplierId", mChosenDealer.id);
            params.put("isReservation", mIsReservation ? 1 : 0);
        }
        // The intent-info holder adds its own fields and can stop the request by returning false.
        if (mIntentInfoViewPart.collectIntentMemo(params)) {
            executeWithProgress(new SubmitOrderTask(params) {
                @Override
                public void onSuccess(final WishOrderResult result) {
                    super.onSuccess(result);
                    showToast(R.string.lable_submit_success);
                    // After a successful submit the list screen opens and this form closes, so the
                    // same form cannot be sent twice.
                    startActivity(new Intent(SubmitOrderActivity.this, SubmitOrderListActivity.class));
                    SubmitOrderActivity.this.finish();
                }

                @Override
                public void onError(final String errorCode, final String errorMsg) {
                    // The no-places error gets a dialog naming the chosen dealer. Neither button
                    // handler takes further action and the dealer stays selected. Every other
                    // error goes to the default handling.
                    if (ERROR_CODE_NO_PLACES.equals(errorCode) && null != mChosenDealer) {
                        showTwoButtonDialog(getString(R.string
                                .new_car_reserve_places_submit_reserved_order_no_places_tip_1s, mChosenDealer.name),
                                new ButtonListenerAdapter() {
                                    @Override
                                    public void onLeftBtnClick(final BaseDialog dialog, final View view) {
                                    }

                                    @Override
                                    public void onRightBtnClick(final BaseDialog dialog, final View view) {
                                    }
                                });
                    } else {
                        super.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Requests a code only for a valid number. The button is disabled at once and the countdown
     * starts right after the request is issued; the error callback cancels the countdown, restores
     * the label and re-enables the button.
     */
    private void sendMobileCode(final EditText mobileEt, final TextView verificationBtn) {
        final String mobile = mobileEt.getText().toString();
        if (!checkMobile(mobileEt, mobile)) {
            // 点击后立即将按钮设为不可用状态
            verificationBtn.setEnabled(false);

            final HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);

            executeWithProgress(new GetVerifyCodeTask(params) {
                @Override
                public void onSuccess(final Void result) {
                    super.onSuccess(result);
                    Toast.makeText(SubmitOrderActivity.this, R.string.hint_send_verification_success,
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(final String errorCode, final String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    verificationBtn.setEnabled(true);
                    mCountDownTimer.cancel();
                    mVarificationBtn.setText(getString(R.string.label_get_code));
                }
            });

            mCountDownTimer.start();
            mVarificationBtn.setEnabled(false);
        }
    }

    /**
     * Returns true when the number is empty or not a mobile number, after setting an error on the
     * field and focusing it, and false when it is valid. The text is first passed through
     * CommonUtil.replaceDBCWithSBC, and the converted value is used only inside this check.
     */
    private boolean checkMobile(final EditText mobileEt, String mobile) {
        mobile = CommonUtil.replaceDBCWithSBC(mobile);
        if (TextUtils.isEmpty(mobile)) {
            mobileEt.setError(getString(R.string.hint_mobileNumNull));
            mobileEt.requestFocus();
        } else if (!MobileNumberUtils.isMobileNumber(mobile)) {
            mobileEt.setError(getString(R.string.hint_mobileNumError));
            mobileEt.requestFocus();
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the intent-info holder first, whatever the request code, so that
        // its own requests are handled there.
        mIntentInfoViewPart.onActivityResult(requestCode, resultCode ,data);
        // Cancelled results and results without data leave the current dealer choice untouched.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (NewCarConstants.RequestCode.DEALER_RESERVE == requestCode) {
                // Picking a dealer in one mode hides the other row, so only one mode is active at
                // a time until the delete icon undoes it.
                mChosenDealer = (Dealer) data.getSerializableExtra("Dealer");
                mIsReservation = true;
                mIvDelReservePlaces.setVisibility(View.VISIBLE);
                mLayoutNoReservePlaces.setVisibility(View.GONE);
                mTvReservePlaces.setText(mChosenDealer.name);
            } else if (NewCarConstants.RequestCode.DEALER_NO_RESERVE == requestCode) {
                mChosenDealer = (Dealer) data.getSerializableExtra("Dealer");
                mIsReservation = false;
                mIvDelNoReservePlaces.setVisibility(View.VISIBLE);
                mLayoutReservePlaces.setVisibility(View.GONE);
                mTvNoReservePlaces.setText(mChosenDealer.name);
            }
        }
    }
}
