/*
 * A generic list adapter that keeps a backing list and answers count, item and id queries from it.
 * Its mutators edit that list in place and then call notifyDataSetChanged so attached views
 * redraw. Subclasses supply getView and can use the stored context and inflater. A null list reads
 * as empty and makes most mutators do nothing, so setItems is the way to attach a new list.
 */
package com.solnorix.uranus.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseWLQQAdapter<T> extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so outside edits show up here once
     * notifyDataSetChanged runs.
     */
    protected List<T> mList;

    protected Context mContext;

    protected LayoutInflater mInflater;

    public BaseWLQQAdapter(Context context, List<T> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // A null list yields null; otherwise an out-of-range position goes straight to List.get
        // and throws there.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }


    public void addItem(T item) {
        if (item != null && mList != null) {
            mList.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> items) {
        // An empty batch is skipped, so no redraw is triggered for nothing.
        if (items != null && mList != null && !items.isEmpty()) {
            mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        // Swaps the reference, null included, and notifies every time.
        mList = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mList;
    }

    public void addItems(int location, List<T> items) {
        if (items != null && mList != null) {
            // location must lie in 0..size or List.addAll throws; unlike addItems(List), an empty
            // batch still notifies.
            mList.addAll(location, items);
            notifyDataSetChanged();
        }
    }

    public void addItem(int location, T item) {
        if (item != null && mList != null) {
            mList.add(location, item);
            notifyDataSetChanged();
        }
    }

    public void update(List<T> items) {
        if (items != null && mList != null) {
            mList.clear();
            mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (item != null && mList != null) {
            // Removes the first element equal to item and notifies even when nothing matched.
            mList.remove(item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }
}
