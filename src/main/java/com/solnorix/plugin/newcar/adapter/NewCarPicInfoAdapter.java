/*
 * Shows one row per picture category with its title, how many pictures it holds and a thumbnail of
 * its last picture, and routes taps either to a full-screen viewer or to the image selector. For a
 * category that has pictures, a thumbnail tap first runs setPicInfoList to flatten every
 * category's pictures into mPicInfoList, then opens ImageScorllActivity with that list and the
 * row's subType. An empty category shows an add placeholder instead; tapping it, or tapping the
 * add button on any row, hands the category and its image view to ImageSelector.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.ImageScorllActivity;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.plugin.newcar.bean.PicItem;
import com.solnorix.plugin.newcar.widget.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class NewCarPicInfoAdapter extends CustomListAdapter<PicItem> {

    private final ImageSelector mImageSelector;
    /**
     * Shared by all rows and rebuilt on each thumbnail tap, so it reflects the data list at that
     * moment rather than when the adapter was created.
     */
    private final List<PicInfo> mPicInfoList = new ArrayList<>();

    public NewCarPicInfoAdapter(Context context, ArrayList<PicItem> dataList, ImageSelector imageSelector) {
        super(context, dataList);
        this.mImageSelector = imageSelector;
    }

    /**
     * Clears the list first so repeated taps do not pile up duplicates, then appends each item's
     * pictures in data-list order, skipping items whose list is null or empty. For example, items
     * holding 2, 0 and 3 pictures give a flattened list of 5.
     */
    public void setPicInfoList() {
        mPicInfoList.clear();
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                PicItem item = mDataList.get(i);
                if (item.picInfoList != null && item.picInfoList.size() > 0) {
                    mPicInfoList.addAll(item.picInfoList);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newcar_pic, parent, false);

            holderView.mTextView = (TextView) convertView.findViewById(R.id.tv_pic_title);
            holderView.mImageView = (ImageView) convertView.findViewById(R.id.im_pic);
            holderView.mCountTv = (TextView) convertView.findViewById(R.id.tv_count);
            holderView.mBtnAdd = (Button) convertView.findViewById(R.id.btn_copy);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        final PicItem picItem = mDataList.get(position);
        if (picItem != null) {
            holderView.mTextView.setText(picItem.name);
            final List<PicInfo> picInfoList = picItem.picInfoList;
            if (picInfoList != null && !picInfoList.isEmpty()) {
                holderView.mCountTv.setText(String.valueOf(picInfoList.size()));
                // The last entry is used as the thumbnail, so the most recently appended picture
                // is the one shown.
                PicInfo picInfo = picInfoList.get(picInfoList.size() - 1);
                if (picInfo != null && !TextUtils.isEmpty(picInfo.url)) {
                    if (picInfo.url.startsWith("http")) {
                        WuliuImageLoader.getInstance().displayImage(picInfo.url, holderView.mImageView,
                            NewCarApplication.getOptions());
                    } else {
                        WuliuImageLoader.getInstance().displayImage("file://" + picInfo.url,
                            holderView.mImageView, NewCarApplication.getOptions());
                    }
                }
                holderView.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flattening happens at tap time, so pictures added after this row was
                        // bound are included in the viewer.
                        setPicInfoList();
                        ImageScorllActivity.startActivity(mContext, mPicInfoList, picItem.subType);
                    }
                });
            } else {
                holderView.mCountTv.setText("");
                // Placeholder image for a category with no pictures; the count is cleared above so
                // a recycled row shows no stale number.
                holderView.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_add_pic));
                // holderView is assigned in both branches above and so cannot be captured by the
                // anonymous class; this final copy can.
                final HolderView holder = holderView;
                holderView.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImageSelector.select(picItem, holder.mImageView);
                    }
                });
            }
            // The add button opens the selector whether or not the category already has pictures,
            // letting more be added to a filled category.
            final HolderView holderCopy = holderView;
            holderView.mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageSelector.select(picItem, holderCopy.mImageView);
                }
            });
        }
        return convertView;
    }

    private static class HolderView {
        TextView mTextView;
        ImageView mImageView;
        TextView mCountTv;
        Button mBtnAdd;
    }
}
