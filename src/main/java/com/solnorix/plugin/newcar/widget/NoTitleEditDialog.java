/*
 * Input dialog with a text field whose hint also serves as the message for missing input. Tips,
 * tags and a phone or face-to-face choice are shown through their setters. The views are built in
 * the constructor, so the setters work any time after construction. OK checks the input, packs the
 * trimmed text, the checked tag codes and the contact way into an InputResult, passes it to the
 * callback, then dismisses. Cancel only dismisses, so the callback is not called.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.widget.toast.ToastHelper;

import java.util.List;

/**
 * Input dialog without a title: the text (its hint says what to type), optional tips, optional
 * tags to check and an optional contact way. OK reports them through the callback and closes.
 */
public class NoTitleEditDialog extends Dialog {

    private static final int CONTRACT_TYPE_PHONE = 1;
    private static final int CONTRACT_TYPE_INTERVIEW = 2;

    private final Callback<InputResult> mCallback;
    private final String mHint;
    /**
     * Read on every OK, so setAllowEmpty takes effect at the next submit.
     */
    private boolean mAllowEmpty;
    /**
     * Kept in step with the radio group's visibility by setShowContactWay; submit only requires
     * and reports a contact way while this is true.
     */
    private boolean mShowContactWay;
    private EditText mEtContent;
    private TextView mTvTips;
    private TagView mTagView;
    private RadioGroup mRgContactWay;

    public static class InputResult {
        public String data;
        public List<Long> checkedTagCodeList;
        /** 1 by phone, 2 face to face, 0 when the contact way is not asked. */
        public int contractType;
    }

    public NoTitleEditDialog(Activity context, String hint, boolean allowEmpty, Callback<InputResult> callback) {
        // Uses the plug-in's Dialog_Style theme.
        this(context, R.style.Dialog_Style, hint, allowEmpty, callback);
    }

    public NoTitleEditDialog(Activity context, int themeResId, String hint, boolean allowEmpty,
                             Callback<InputResult> callback) {
        super(context, themeResId);
        mHint = hint;
        mAllowEmpty = allowEmpty;
        mCallback = callback;
        // Must run in the constructor: setTips, setTagViewList and setShowContactWay use the view
        // fields it assigns.
        initView(context);
    }

    public void setTips(String tips) {
        mTvTips.setText(tips);
        mTvTips.setVisibility(View.VISIBLE);
    }

    public void setAllowEmpty(boolean allowEmpty) {
        mAllowEmpty = allowEmpty;
    }

    /**
     * Clicks flip isChoose on the given TagInfo objects themselves.
     */
    public void setTagViewList(List<TagInfo> tagInfoList) {
        mTagView.setVisibility(View.VISIBLE);
        mTagView.setData(tagInfoList);
    }

    public void setShowContactWay(boolean showContactWay) {
        mShowContactWay = showContactWay;
        mRgContactWay.setVisibility(showContactWay ? View.VISIBLE : View.GONE);
    }

    private void initView(Activity activity) {
        View view = View.inflate(activity, R.layout.dialog_no_title_edit, null);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mTvTips = (TextView) view.findViewById(R.id.tv_tip);
        mTagView = (TagView) view.findViewById(R.id.tag_view);
        mRgContactWay = (RadioGroup) view.findViewById(R.id.radio_group_contact_way);
        mEtContent.setHint(mHint);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setContentView(view);
        Point point = new Point();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 70% of the screen width, divided first with integer math. For example,
        // 1080 px gives 108 * 7 = 756 px, and 1085 px gives 756 as well.
        params.width = (point.x / 10) * 7;
        getWindow().setAttributes(params);
    }

    private void submit() {
        // Trimmed, so input of only spaces counts as empty, and the callback gets the text without
        // outer blanks.
        String content = mEtContent.getText().toString().trim();
        // -1 means no radio button in the group is checked.
        int checkedId = mRgContactWay.getCheckedRadioButtonId();
        if (TextUtils.isEmpty(content) && !mAllowEmpty) {
            // The hint text itself is the toast for missing input, and the dialog stays open.
            ToastHelper.getInstance().show(mHint);
        } else if (mShowContactWay && checkedId == -1) {
            ToastHelper.getInstance().show(R.string.new_car_contact_way_no_choose_tip);
        } else {
            InputResult result = new InputResult();
            result.data = content;
            // The tag codes are read even when setTagViewList was never called.
            result.checkedTagCodeList = mTagView.getCheckedCodeList();
            if (mShowContactWay) {
                // Any checked id other than the phone button counts as face to face; with the
                // choice hidden, contractType keeps its default of 0.
                result.contractType = checkedId == R.id.r_btn_phone ? CONTRACT_TYPE_PHONE : CONTRACT_TYPE_INTERVIEW;
            }
            // The callback runs before dismiss, while the dialog is still showing.
            mCallback.onResult(new Result<>(result));
            dismiss();
        }
    }
}
