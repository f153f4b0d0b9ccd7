/*
 * Shows each order type as one line of text, its des field, in the platform's simple_list_item_1
 * row.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.plugin.newcar.bean.OrderType;

import java.util.List;

/**
 * One text row per order type filter, showing its description.
 */
public class OrderTypeListAdapter extends CustomListAdapter<OrderType> {

    public OrderTypeListAdapter(Context context, List<OrderType> orderTypes) {
        super(context, orderTypes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so a recycled row needs no holder; only
        // its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mDataList.get(position).des);
        return convertView;
    }
}
