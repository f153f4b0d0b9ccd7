/*
 * Vertical layout that lays out TagInfo items as rows of toggle buttons, four per row, and reports
 * which ones are checked. setData builds horizontal row containers and fills each with buttons. A
 * click flips isChoose on the TagInfo itself, so the checked state lives in the caller's objects
 * and the getters read it back from mTagInfoList. Call disableTagClick before setData, because
 * clickability and colors are fixed when each button is built.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签布局
 */
public class TagView extends LinearLayout{
    /**
     * Holds the list last passed to setData, not a copy. It is null before any setData call and
     * after clearData.
     */
    private List<TagInfo> mTagInfoList;

    private static final int MAX_TAG_IN_ONE_LINE = 4;

    private LinearLayout.LayoutParams mParams;
    private LayoutInflater mInflater;

    private static final String OTHER = "其他";

    /**
     * When set, buttons are built unclickable and shown in the chosen style whatever their
     * isChoose value.
     */
    private boolean mDisableTagClick;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The same mParams object later becomes each row's layout params as well: full width,
        // wrapping height.
        setLayoutParams(mParams);
        mInflater = LayoutInflater.from(getContext());
    }

    public void disableTagClick() {
        mDisableTagClick = true;
    }

    /**
     * 每行最多停靠4个标签
     *
     * @param tagInfoList 标签详细信息列表
     */
    public void setData(List<TagInfo> tagInfoList) {
        // A null or empty list only hides the view. Existing rows and mTagInfoList are kept, so
        // the getters still report the earlier list.
        if (CollectionUtils.isEmpty(tagInfoList)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            removeAllViews();
            mTagInfoList = tagInfoList;
            int size = mTagInfoList.size();
            // Example: 10 tags give 10 / 4 = 2 full rows and 10 % 4 = 2 left over, so a third row
            // holds tags 8 and 9 followed by two placeholders.
            int linearLayoutNum = size / MAX_TAG_IN_ONE_LINE;    //需要铺的整行数
            int residue = size % MAX_TAG_IN_ONE_LINE;  //剩下不整行的数量

            for (int i = 0; i < linearLayoutNum; i++) {
                LinearLayout linearLayout = getTagContainer();
                for (int j = 0; j < MAX_TAG_IN_ONE_LINE; j++) {
                    setTagButton(linearLayout, mTagInfoList.get(i * MAX_TAG_IN_ONE_LINE + j));
                }
                addView(linearLayout);
            }

            if (residue != 0) {
                LinearLayout linearLayout = getTagContainer();
                for (int k = 0; k < MAX_TAG_IN_ONE_LINE; k++) {
                    // The last row is always padded to four slots. Placeholders are INVISIBLE, so
                    // they still take layout space.
                    if (k < residue) {    //前一部分,按原顺序填充
                        setTagButton(linearLayout,
                                mTagInfoList.get(linearLayoutNum * MAX_TAG_IN_ONE_LINE + k));
                    } else {    //后一部分，仅为占位
                        setPlaceholderButton(linearLayout);
                    }
                }
                addView(linearLayout);
            }
        }
    }

    public void clearData() {
        mTagInfoList = null;
        removeAllViews();
    }

    private LinearLayout getTagContainer() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setLayoutParams(mParams);
        return linearLayout;
    }

    private void setTagButton(LinearLayout parentLayout, final TagInfo tagInfo) {
        final Button tagButton = (Button) mInflater
                .inflate(R.layout.view_item_tag, parentLayout, false);
        tagButton.setText(tagInfo.tagName);
        tagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle writes straight into the shared TagInfo, then restyles this button to
                // match: blue border with ac1 text when chosen, gray border with ac7 text
                // otherwise.
                tagInfo.isChoose = !tagInfo.isChoose;
                tagButton.setBackgroundResource(
                        tagInfo.isChoose ? R.drawable.btn_blue_circular_bead_border
                                : R.drawable.btn_gray_circular_bead_border);
                tagButton.setTextColor(getResources()
                        .getColor(tagInfo.isChoose ? com.solnorix.uranus.plugincommon.R.color.ac1
                                : com.solnorix.uranus.plugincommon.R.color.ac7));
            }
        });
        tagButton.setClickable(!mDisableTagClick);
        // Starting style: gray with ac7 only for an enabled, unchosen tag. Chosen tags, and every
        // tag in a disabled view, get blue with ac1.
        tagButton.setBackgroundResource((!mDisableTagClick && !tagInfo.isChoose) ? R.drawable
                .btn_gray_circular_bead_border : R.drawable.btn_blue_circular_bead_border);
        tagButton.setTextColor(getResources().getColor((!mDisableTagClick && !tagInfo.isChoose)
                ? com.solnorix.uranus.plugincommon.R.color.ac7
                : com.solnorix.uranus.plugincommon.R.color.ac1));
        parentLayout.addView(tagButton);
    }

    private void setPlaceholderButton(LinearLayout parentLayout) {
        Button tagButton = (Button) mInflater
                .inflate(R.layout.view_item_tag, parentLayout, false);
        tagButton.setVisibility(INVISIBLE);
        parentLayout.addView(tagButton);
    }

    /**
     * Returns null when no list is stored and an empty list when none is checked. Codes follow the
     * list order.
     */
    public List<Long> getCheckedCodeList() {
        List<Long> selectTagCodeList = null;
        if (mTagInfoList != null) {
            selectTagCodeList = new ArrayList<>();
            for (TagInfo info : mTagInfoList) {
                if (info.isChoose) {
                    selectTagCodeList.add(info.tagCode);
                }
            }
        }
        return selectTagCodeList;
    }

    /**
     * Same rules as getCheckedCodeList but returns the TagInfo objects themselves, so changes to
     * them affect the stored list.
     */
    public List<TagInfo> getCheckedTagList() {
        List<TagInfo> checkedTagInfoList = null;
        if (mTagInfoList != null) {
            checkedTagInfoList = new ArrayList<>();
            for (TagInfo info : mTagInfoList) {
                if (info.isChoose) {
                    checkedTagInfoList.add(info);
                }
            }
        }
        return checkedTagInfoList;
    }

    /**
     * Finds the first tag whose name equals OTHER and returns its isChoose. Returns false when
     * there is no stored list or no tag with that name.
     */
    public boolean isOtherTagChecked() {
        boolean isChecked = false;
        if (mTagInfoList != null) {
            for (TagInfo info : mTagInfoList) {
                if (info.tagName.equals(OTHER)) {
                    isChecked = info.isChoose;
                    break;
                }
            }
        }
        return isChecked;
    }
}
