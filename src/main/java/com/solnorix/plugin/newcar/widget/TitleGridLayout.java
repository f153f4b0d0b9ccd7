/*
 * Titled two-column grid of home-screen entries, each built from a HomeItemBean and keyed by its
 * type. setViewData adds an entry the first time a type appears and only refreshes the existing
 * view after that; removeViewData drops it. mViews and the GridLayout's children are kept in step
 * through these two methods. The title comes from a styled attribute at construction and can be
 * replaced with setTitle.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.Attrs;
import com.solnorix.plugin.newcar.bean.HomeItemBean;

import java.util.HashMap;

public class TitleGridLayout extends LinearLayout {

    private TextView mTvTitle;
    private GridLayout mGlContainer;

    private String mTitle = "";
    private final static int ROW_COUNT = 2;
    private final static int COLUMN_COUNT = 2;
    /**
     * Maps each bean type to its inflated item, one view per type. Items sit in the grid in the
     * order their types were first added.
     */
    private final HashMap<Integer, View> mViews = new HashMap<>();

    public TitleGridLayout(Context context) {
        this(context, null);
    }

    public TitleGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs, defStyle);
        initView();
    }

    private void initStyle(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, Attrs.Styleable.TitleGridLayout, defStyle, 0);
        try {
            // Index 0 is the first TitleGridLayout styleable attribute, and getString gives null
            // when it is absent. recycle runs in finally, so the array is released even if the
            // read throws.
            mTitle = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.view_title_gridlayout, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mGlContainer = (GridLayout) findViewById(R.id.gl_container);
        mGlContainer.setColumnCount(COLUMN_COUNT);
        mGlContainer.setRowCount(ROW_COUNT);
        mTvTitle.setText(mTitle);
    }

    public void setTitle(String title) {
        mTitle = title;
        mTvTitle.setText(mTitle);
    }

    public void setViewData(HomeItemBean bean) {
        View item = null;
        if (mGlContainer != null) {
            // A repeated type reuses its view, so calling again with new counts updates it in
            // place instead of adding a duplicate.
            if (!mViews.containsKey(bean.type)) {
                item = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_new_car_home, mGlContainer, false);
                ViewGroup.LayoutParams params = item.getLayoutParams();
                // Each item is half the full screen width, not half of this view's width. A
                // 1080-pixel screen gives 540-pixel items, with no padding subtracted.
                params.width = getScreenWidth() / COLUMN_COUNT;
                item.setLayoutParams(params);
                mViews.put(bean.type, item);
                mGlContainer.addView(item);
            } else {
                item = mViews.get(bean.type);
            }
            setData(item, bean);
        }
    }

    public void removeViewData(int type) {
        // An unknown type returns null from the map and leaves the grid untouched.
        View item = mViews.remove(type);
        if (item != null) {
            mGlContainer.removeView(item);
        }
    }

    private void setData(View item, HomeItemBean bean) {
        ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_icon);
        TextView tvLabel = (TextView) item.findViewById(R.id.tv_label);
        TextView tvRedDot = (TextView) item.findViewById(R.id.tv_red_dot);
        TextView tvCount = (TextView) item.findViewById(R.id.tv_count);

        ivIcon.setImageResource(bean.icon);
        tvLabel.setText(bean.label);
        // The red-dot badge shows only for a positive count, and INVISIBLE keeps its space
        // otherwise. A zero or negative count also blanks the count text.
        tvRedDot.setText(bean.redDot > 0 ? String.valueOf(bean.redDot) : "");
        tvRedDot.setVisibility(bean.redDot > 0 ? VISIBLE : INVISIBLE);
        tvCount.setText(bean.count > 0 ? String.valueOf(bean.count) : "");
        // The bean's listener replaces any earlier one, so a null listener removes the click
        // handler.
        item.setOnClickListener(bean.listener);
    }

    public GridLayout getGlContainer() {
        return mGlContainer;
    }

    /**
     * Reads the default display's full width in pixels, independent of this view's own size.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
