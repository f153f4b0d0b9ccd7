/*
 * Dialog with a title, a message and a DatePicker that returns the picked day as epoch
 * milliseconds. Callers configure it through chained setters before showing it. onCreate reads
 * those fields once, starts the picker at today's date, and keeps mYear, mMonthOfYear and
 * mDayOfMonth in step with the picker. OK turns those three fields into a timestamp for the
 * callback; cancel only dismisses.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.utils.string.StringUtils;

import java.util.Calendar;

public class TitleDatePickerDialog extends Dialog {
    /**
     * These are set by the chained setters and read only in onCreate, so values given after the
     * dialog is first shown are not displayed.
     */
    private String mTitle;
    private String mContent;
    private String mBtnOkContent;

    /**
     * The current picker selection. The month is zero-based in both Calendar and DatePicker, so it
     * passes through unchanged.
     */
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;

    private Callback<Long> mOkCallBack;

    public TitleDatePickerDialog(Context context) {
        super(context, R.style.Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title_date_picker);

        initWidth();

        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        DatePicker datePicker = (DatePicker) findViewById(R.id.title_date_picker);

        // A null or empty title or content replaces the layout's text with an empty string.
        tvTitle.setText(StringUtils.isEmpty(mTitle) ? "" : mTitle);
        tvContent.setText(StringUtils.isEmpty(mContent) ? "" : mContent);
        // The OK label keeps the layout's text unless a non-empty one was set.
        if (StringUtils.isNotEmpty(mBtnOkContent)) {
            btnOk.setText(mBtnOkContent);
        }
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonthOfYear = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker starts at the current date on every onCreate, so an earlier choice is not
        // restored.
        datePicker.init(mYear, mMonthOfYear, mDayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month,
                    int dayOfMonth) {
                mYear = year;
                mMonthOfYear = month;
                mDayOfMonth = dayOfMonth;
            }
        });

        //设置监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, OK does nothing. This handler never dismisses the dialog;
                // closing it is left to the caller.
                if (mOkCallBack != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes every field before year, month and day are set, so the result
                    // is midnight at the start of the chosen day in the default time zone.
                    calendar.clear();
                    calendar.set(Calendar.YEAR, mYear);
                    calendar.set(Calendar.MONTH, mMonthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth);
                    mOkCallBack.onResult(new Result<>(calendar.getTimeInMillis()));
                }
            }
        });
    }

    private void initWidth() {
        WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Four fifths of the display width, rounded down by the first division: 720 pixels give
        // 144 * 4 = 576.
        lp.width = (displayMetrics.widthPixels / 5) * 4;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter. It stores the text for tv_title instead
     * of setting the window title, and returns this for chaining.
     */
    public TitleDatePickerDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TitleDatePickerDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public TitleDatePickerDialog setBtnOkContent(String btnOkContent) {
        mBtnOkContent = btnOkContent;
        return this;
    }

    public TitleDatePickerDialog setOkCallBack(Callback<Long> okCallBack) {
        mOkCallBack = okCallBack;
        return this;
    }
}
