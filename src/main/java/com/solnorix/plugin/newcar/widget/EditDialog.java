/*
 * Shows a titled text field with cancel and OK buttons and passes the trimmed entry to a callback.
 * The constructor builds the whole view, so the setters can be called right after construction and
 * before show. OK refuses an empty entry unless setAllowEmpty(true) was called, showing the hint
 * as a toast instead. Otherwise it calls the callback and closes. The two filter setters each
 * replace the field's whole filter list, so the last one called wins.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.utils.FloatInputFilter;
import com.solnorix.widget.toast.ToastHelper;

public class EditDialog extends Dialog {

    private final Callback<String> mCallback;
    private final Activity mActivity;
    private EditText mEtContent;
    private boolean mAllowEmpty;

    public EditDialog(Activity context, int themeResId, String title, final String hint,
                      Callback<String> callback) {
        super(context, themeResId);
        mActivity = context;
        mCallback = callback;
        initView(title, hint);
    }

    public void setContent(String content) {
        if (mEtContent != null) {
            mEtContent.setText(content);
        }
    }

    /**
     * 设置输入框内容是否允许为空
     * 默认不允许
     */
    public void setAllowEmpty(boolean allowEmpty) {
        mAllowEmpty = allowEmpty;
    }

    private void initView(String title, final String hint) {
        View view = View.inflate(mActivity, R.layout.dialog_new_car_edit, null);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancle);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);

        tvTitle.setText(title);
        mEtContent.setHint(hint);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means an entry of only spaces counts as empty, and the callback
                // never receives leading or trailing spaces.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content) && !mAllowEmpty) {
                    // The dialog stays open here so the user can correct the entry.
                    ToastHelper.getInstance().show(hint);
                } else {
                    mCallback.onResult(new Result<>(content));
                    dismiss();
                }
            }
        });
        setContentView(view);
        Point point = new Point();
        ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(point);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The dialog width is 70% of the screen width, computed with integer steps: a 1080 px
            // screen gives 108 * 7 = 756.
            params.width = (point.x / 10) * 7;
            getWindow().setAttributes(params);
        }
    }

    public void setInputType(int inputType) {
        // Zero or negative values are ignored, which keeps the field's current input type.
        if (inputType > 0) {
            mEtContent.setInputType(inputType);
        }
    }

    public void setInputMaxLength(int maxLength) {
        if (maxLength > 0) {
            // Replaces any filter set before, including the decimal filter from setDecimalNumber.
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setEtContent(String content) {
        mEtContent.setText(content);
    }

    /**
     * @param digit 小数点后的位数
     */
    public void setDecimalNumber(int digit) {
        // Replaces any filter set before, including the length limit from setInputMaxLength.
        mEtContent.setFilters(new InputFilter[]{new FloatInputFilter(digit)});
    }
}
