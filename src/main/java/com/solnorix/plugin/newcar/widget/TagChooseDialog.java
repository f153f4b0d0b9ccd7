/*
 * Dialog that shows a list of TagInfo in a TagView and hands back the checked ones. The list is
 * stored at construction and bound in onCreate. TagView toggles isChoose on those same TagInfo
 * objects. On OK the dialog passes TagView's checked subset to the callback and then dismisses.
 * Cancel dismisses without calling back, and any isChoose flags toggled on the caller's objects
 * remain.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;

import java.util.List;

public class TagChooseDialog extends Dialog implements View.OnClickListener {

    private final List<TagInfo> mDataList;
    private final Callback<List<TagInfo>> mCallback;
    private TagView mTagView;

    public TagChooseDialog(Context context, List<TagInfo> dataList,
            Callback<List<TagInfo>> callBack) {
        super(context, R.style.Dialog_Style_Holo);
        this.mDataList = dataList;
        this.mCallback = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tag_choose);
        WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Width is four fifths of the display, with the division done first. A 1080-pixel display
        // gives 1080 / 5 = 216, times 4 = 864 pixels.
        lp.width = (displayMetrics.widthPixels / 5) * 4;
        this.getWindow().setAttributes(lp);

        mTagView = (TagView) this.findViewById(R.id.tag_view);
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);

        mTagView.setData(mDataList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // If the list given to the dialog was null or empty, TagView never stored it, and
                // the callback receives a null list instead of an empty one.
                mCallback.onResult(new Result<>(mTagView.getCheckedTagList()));
                dismiss();
                break;
        }
    }
}
