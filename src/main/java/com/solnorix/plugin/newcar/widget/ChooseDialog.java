/*
 * A single-choice dialog that shows a list of items in a NumberPicker and reports the chosen
 * position through a Callback<Integer>. The chaining setters store the data list, callback,
 * initial index and title resource. onCreate then sizes the window, binds the views and fills the
 * picker. Data, index and title are read only there, so they must be set before the dialog is
 * first shown, while the callback is read at click time. Each item is labelled with the String
 * itself, a SysInfo's name, or toString otherwise. The picker's divider colour and height are
 * changed through reflection on its private fields.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class ChooseDialog<T extends Serializable> extends Dialog implements View.OnClickListener {

    private Callback<Integer> mCallback;
    private NumberPicker mPicker;
    private List<T> mDataList;
    /**
     * -1 means no preselection; out-of-range values are also ignored in initData.
     */
    private int mCurrentIndex = -1;
    /**
     * -1 means no title, and the title text is then empty.
     */
    private int mTitleRes = -1;

    public ChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public ChooseDialog(Context context) {
        this(context, R.style.Dialog_Style_Holo);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choose);
        initWidth();
        initView();
        initData();
    }


    private void initWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Integer division happens first: a 1080-pixel screen gives 1080 / 5 * 4 = 864, and a
        // 1082-pixel screen also gives 864.
        layoutParams.width = outMetrics.widthPixels / 5 * 4;
        getWindow().setAttributes(layoutParams);
    }


    private void initView() {
        mPicker = (NumberPicker) findViewById(R.id.picker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than by typing.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(mTitleRes == -1 ? "" : getContext().getString(mTitleRes));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }


    private void initData() {
        // On an empty list the dialog still opens with an empty picker; OK then closes it
        // without reporting a value.
        if (CollectionUtils.isEmpty(mDataList)) {
            ToastHelper.getInstance().show(R.string.new_car_common_error);
        } else {
            // Labels are built in list order, so picker value ix maps to mDataList index ix and
            // the reported value is a list position.
            int size = mDataList.size();
            String[] data = new String[size];
            for (int ix = 0; ix < size; ix++) {
                data[ix] = getDataString(mDataList.get(ix));
            }
            mPicker.setDisplayedValues(data);
            mPicker.setMinValue(0);
            // With 3 items the range is 0 to 2, one value per label.
            mPicker.setMaxValue(data.length - 1);
            setNumberPickerDividerColor(mPicker);
            // Wrapping is off, so scrolling stops at the first and last item.
            mPicker.setWrapSelectorWheel(false);
            // An index of -1 or one past the end leaves the picker at its minimum value, 0.
            if (mCurrentIndex >= 0 && mCurrentIndex < data.length) {
                mPicker.setValue(mCurrentIndex);
            }
        }
    }


    /**
     * Falls back to toString both for other types and for a SysInfo whose name is null.
     */
    private String getDataString(T t) {
        String result = null;
        if (t instanceof String) {
            result = (String) t;
        } else if (t instanceof SysInfo) {
            result = ((SysInfo) t).name;
        }
        return result == null ? t.toString() : result;
    }


    /**
     * Scans NumberPicker's declared fields by name and replaces mSelectionDivider with an ac7
     * colour drawable and mSelectionDividerHeight with the dimen_1 pixel size. If neither name
     * exists, the picker keeps its default look. Failures to set a field are logged and skipped,
     * one field at a time.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        final Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getContext().getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7)));
                } catch (Exception e) {
                    CameraHelper.logException(e);
                }
            } else if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_1));
                } catch (Exception e) {
                    CameraHelper.logException(e);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // With a null callback or an empty list, OK still dismisses; the value sent is the
                // picker position, which is an index into mDataList.
                if (mCallback != null && !CollectionUtils.isEmpty(mDataList)) {
                    mCallback.onResult(new com.solnorix.plugin.newcar.callback.Result<>(mPicker.getValue()));
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Setters return the raw ChooseDialog type so that calls can be chained.
     */
    public ChooseDialog setDataList(List<T> dataList) {
        mDataList = dataList;
        return this;
    }

    public ChooseDialog setCallback(Callback<Integer> callback) {
        mCallback = callback;
        return this;
    }

    public ChooseDialog setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        return this;
    }

    public ChooseDialog setTitleRes(int titleRes) {
        mTitleRes = titleRes;
        return this;
    }
}
