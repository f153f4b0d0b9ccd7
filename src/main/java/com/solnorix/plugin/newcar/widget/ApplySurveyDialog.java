/*
 * A full-width dialog anchored at the bottom of the screen that collects a reservation time and a
 * memo and returns them through a Callback. Tapping the time row opens a second dialog that holds
 * a DateTimePickerView. A confirmed time is stored in mReserveTime and shown as text on the row.
 * OK checks that both rows have text, sends a ResultData with the time and memo, then dismisses.
 * Cancel only dismisses, without calling back.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.widget.toast.ToastHelper;

/**
 * 申请实勘
 */
public class ApplySurveyDialog extends Dialog implements View.OnClickListener {

    private ItemView mItemReserveTime;

    private ItemView mItemMemo;

    private final Callback<ResultData> mCallback;

    /**
     * Chosen time in epoch milliseconds; 0 means none has been picked yet. It changes only when
     * the picker confirms a time that is not earlier than now.
     */
    private long mReserveTime;

    private final Activity mActivity;

    /**
     * The activity is kept because the picker view is built with it when the time row is tapped.
     */
    public ApplySurveyDialog(final Activity activity, Callback<ResultData> callback) {
        super(activity, R.style.Dialog_Style);
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_surver);
        // Window attributes are set after setContentView so the dialog spans the screen width and
        // sits at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        mItemReserveTime = (ItemView) findViewById(R.id.item_apply_survey_reserve_time);
        mItemMemo = (ItemView) findViewById(R.id.item_apply_survey_memo);
        Button ok = (Button) findViewById(R.id.btn_apply_survey_ok);
        Button cancel = (Button) findViewById(R.id.btn_apply_survey_cancel);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Only the time row gets a click handler; the memo row's text is read directly when OK is
        // pressed.
        mItemReserveTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_survey_cancel:
                dismiss();
                break;
            case R.id.btn_apply_survey_ok:
                // On failure, check has already shown a toast and the dialog stays open.
                if (check()) {
                    ResultData result = new ResultData();
                    result.memo = mItemMemo.getContentText();
                    result.time = mReserveTime;
                    // The callback runs before dismiss, while the dialog is still showing.
                    mCallback.onResult(new com.solnorix.plugin.newcar.callback.Result<>(result));
                    dismiss();
                }
                break;
            case R.id.item_apply_survey_reserve_time:
                // A new picker and host dialog are built on every tap, so mReserveTime is the only
                // picker state kept between taps.
                final DateTimePickerView pickerView = new DateTimePickerView(mActivity);
                final Dialog dialog = new Dialog(getContext(), R.style.Dialog_Style_Holo_White_Background) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(pickerView);
                        // Not cancelable, so it closes only through the picker's confirm or cancel
                        // buttons.
                        setCancelable(false);
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        getWindow().setAttributes(params);
                    }
                };
                // An earlier choice seeds the picker; when the value is 0 the picker keeps its own
                // starting time.
                if (mReserveTime != 0) {
                    pickerView.setCurrentTime(mReserveTime);
                }
                pickerView.setPickerType(DateTimePickerView.TYPE_DATE_TIME_WITHOUT_SECOND);
                pickerView.setOnBtnClickListener(new DateTimePickerView.OnBtnClickListener() {
                    @Override
                    public void onConfirmClick(long time) {
                        // A time earlier than now is refused with a toast and the picker stays
                        // open; for example, picking 10:00 when the clock reads 10:05 shows the
                        // tip.
                        if (time < System.currentTimeMillis()) {
                            ToastHelper.getInstance().show(R.string.new_car_apply_survey_time_tip);
                        } else {
                            dialog.dismiss();
                            mReserveTime = time;
                            // The row text set here is what check() tests for the time field.
                            mItemReserveTime.setContentText(DateFormatter.format(mReserveTime, "yyyy-MM-dd HH:mm"));
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the time first, then the memo, and shows only the first missing field's hint; the
     * time check reads the row text, not mReserveTime.
     */
    private boolean check() {
        if (StringUtils.isEmpty(mItemReserveTime.getContentText())) {
            ToastHelper.getInstance().show(R.string.new_car_apply_survey_reserve_time_hint);
        } else if (StringUtils.isEmpty(mItemMemo.getContentText())) {
            ToastHelper.getInstance().show(R.string.new_car_apply_survey_memo_hint);
        } else {
            return true;
        }
        return false;
    }


    /**
     * Payload for the callback: the picked time in epoch milliseconds and the memo row's text.
     */
    public static final class ResultData {

        public long time;

        public String memo;
    }
}
