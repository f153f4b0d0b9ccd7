/*
 * Base adapter whose rows all inflate one layout. getView inflates a new row or reuses a recycled
 * one, gets its ViewHolder through the row's tag, and hands both to the subclass's getItemView,
 * which fills the row and returns it. The holder remembers findViewById results per id, so binding
 * a recycled row again skips the lookups.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter whose rows all inflate one layout; the row's views are looked up once through ViewHolder.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutResId;
    protected List<T> mData;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mData = data;
    }

    /**
     * Gets the inflated or recycled row and its holder, and returns the view to show, normally
     * convertView.
     */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            holder = new ViewHolder(convertView);
            // The tag ties the holder to the row, so when this row comes back recycled the else
            // branch finds the same holder and its cached views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public class ViewHolder {
        private final View mItemView;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View itemView) {
            this.mItemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // A view id that is not in the row caches null; since null reads as a miss, it is
            // looked up again on every call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mItemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with a
            // ClassCastException at the caller's assignment, not here.
            return (V) view;
        }
    }
}
