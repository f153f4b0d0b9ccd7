/*
 * Base list adapter that reads its rows straight from the list it is given, which it keeps without
 * copying. append and clear change that same list, so the caller sees the change too, and then
 * tell the ListView to redraw. Subclasses supply getView.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller-owned list; subclasses build the rows in getView.
 */
public abstract class CustomListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;

    public CustomListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * Adding to the shared list alone would not redraw; notifyDataSetChanged makes the ListView
     * call getCount and getView again.
     */
    public void append(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when items are added or removed.
        return position;
    }
}
