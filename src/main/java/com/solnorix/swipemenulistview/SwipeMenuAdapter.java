/*
 * Wraps a caller's ListAdapter so that each row carries a swipe menu. getView asks the wrapped
 * adapter for the row content, passing the old content view when a row is recycled. It builds a
 * new SwipeItemView, with a freshly created menu, only when that content differs from the one it
 * already holds. All other adapter calls, including data set observers, go straight to the wrapped
 * adapter, so notifying that adapter refreshes this list. Subclasses fill each menu in
 * onCreateMenu and handle taps in onMenuItemSelected, which SwipeMenuView calls with the button's
 * index.
 */
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter: its items and views, each view put in a SwipeItemView with a menu
 * that onCreateMenu fills.
 */
public abstract class SwipeMenuAdapter implements WrapperListAdapter {

    private final Context mContext;
    private final ListAdapter mAdapter;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    public abstract void onCreateMenu(SwipeMenu menu);

    public abstract void onMenuItemSelected(SwipeMenuView view, SwipeMenu menu, int index);

    /**
     * A recycled row is reused, closed, when the wrapped adapter reuses its content view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemView item = (SwipeItemView) convertView;
        View content = mAdapter.getView(position, item == null ? null : item.getContentView(), parent);
        // A SwipeItemView fixes its content at construction, so new content needs a new row. Menus
        // are built fresh per row because a View can have only one parent.
        if (item == null || content != item.getContentView()) {
            SwipeMenu menu = new SwipeMenu();
            onCreateMenu(menu);
            item = new SwipeItemView(content, new SwipeMenuView(mContext, menu, this));
        } else {
            // Closing the menu keeps a recycled row from showing the previous row's open menu.
            item.closeMenu();
        }
        // Set on every call, so a menu tap reports the row now shown rather than the row this view
        // was first made for.
        item.setPosition(position);
        return item;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter, so its notifyDataSetChanged reaches the
        // list directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }
}
