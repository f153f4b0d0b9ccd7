package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.plugin.newcar.bean.OrderType;

import java.util.List;

/**
 * One text row per order type filter, showing its description.
 */
public class OrderTypeListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<OrderType> mOrderTypes;

    public OrderTypeListAdapter(Context context, List<OrderType> orderTypes) {
        this.mContext = context;
        this.mOrderTypes = orderTypes;
    }

    @Override
    public int getCount() {
        return mOrderTypes.size();
    }

    @Override
    public OrderType getItem(int position) {
        return mOrderTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).des);
        return convertView;
    }
}
