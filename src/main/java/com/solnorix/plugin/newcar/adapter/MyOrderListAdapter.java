/*
 * Adapts WishOrderResult orders into item_order_list rows showing buyer name, a status label and
 * the creation date. Views are looked up once per inflated row, kept in a ViewHolder on the view
 * tag, and refilled on every getView call.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.OrderType;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.utils.date.DateFormatter;

import java.util.List;

public class MyOrderListAdapter extends BaseWLQQAdapter<WishOrderResult> {
    public MyOrderListAdapter(Context context, List<WishOrderResult> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.mTvOrderTodo = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.mTvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WishOrderResult order = getItem(position);
        holder.mTvUserName.setText(order.buyerName);
        holder.mTvOrderTodo.setGravity(Gravity.CENTER_VERTICAL);
        // The status code is looked up in OrderType.ORDER_TYPE_LIST with 0 as the fallback. A
        // result of 0 marks an unmapped status and yields an empty label instead of calling
        // getString with an invalid id.
        int todoId = OrderType.ORDER_TYPE_LIST.get(order.status, 0);
        holder.mTvOrderTodo.setText(todoId == 0 ? "" : mContext.getString(todoId));
        // createTime is shown as a date only, year-month-day with no time part.
        holder.mTvOrderTime.setText(DateFormatter.format(order.createTime, "yyyy-MM-dd"));

        return convertView;
    }

    private static class ViewHolder {
        private TextView mTvUserName;
        private TextView mTvOrderTodo;
        private TextView mTvOrderTime;
    }
}
